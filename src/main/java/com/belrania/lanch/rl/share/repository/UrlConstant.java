package com.belrania.lanch.rl.share.repository;

/**
 * Paths of the platform, extended by each app's own.
 */
public class UrlConstant {
}
