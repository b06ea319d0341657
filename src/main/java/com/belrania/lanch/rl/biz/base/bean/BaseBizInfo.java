package com.belrania.lanch.rl.biz.base.bean;

/**
 * The base of the business module's beans (MissionAttachedInfo); its beans add their own fields.
 */
public class BaseBizInfo {
}
