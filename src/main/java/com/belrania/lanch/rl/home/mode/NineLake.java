package com.belrania.lanch.rl.home.mode;

/**
 * The nine-lake task module's answer.
 */
public class NineLake {
}
