package com.belrania.rl.info.wq.mode;

/**
 * An answer row of BusinessApi; its fields come with the page that reads them.
 */
public class WqSite {
}
