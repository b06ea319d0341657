package com.belrania.lanch.im.business.chat;

/**
 * 消息音频录制
 */
public class MesageAudioRecorder {
}
