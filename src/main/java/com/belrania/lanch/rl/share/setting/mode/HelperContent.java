package com.belrania.lanch.rl.share.setting.mode;

/**
 * One help topic: its question and its number within the app.
 */
public class HelperContent {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
