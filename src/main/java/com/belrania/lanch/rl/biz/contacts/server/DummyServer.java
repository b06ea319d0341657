/*
 * Serves contact data from the bundled contacts.json asset in place of a network call. The
 * returned Observable reads the whole file, parses it with Gson into ContactsRespDataInfo, and
 * emits that single object before completing. Nothing is read until subscription, and each
 * subscriber reads the file again. The work runs on whatever scheduler the caller subscribes on.
 */
package com.belrania.lanch.rl.biz.contacts.server;

import android.content.Context;

import com.google.gson.Gson;
import com.belrania.lanch.rl.biz.base.util.BizLogger;
import com.belrania.lanch.rl.biz.contacts.model.ContactsRespDataInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.io.InputStream;

/**
 * 模拟的服务器
 */

public class DummyServer {

    public static Observable<ContactsRespDataInfo> loadContactData(Context context, String verToken) {
        return Observable.create(new ObservableOnSubscribe<ContactsRespDataInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ContactsRespDataInfo> emitter) throws Exception {
                try (InputStream input = context.getAssets().open("contacts.json")) {
                    if (input != null) {
                        long startTime = System.currentTimeMillis();
                        // The buffer is sized by available() and filled by a single read call; the
                        // bytes are decoded with the platform default charset.
                        byte[] fileBuf = new byte[input.available()];
                        input.read(fileBuf);
                        String data = new String(fileBuf);//json数据
                        ContactsRespDataInfo contactsInfo = new Gson().fromJson(data, ContactsRespDataInfo.class);
                        long endTime = System.currentTimeMillis();
                        BizLogger.debug("DummyServer","loadContactData took "+(endTime - startTime)+"ms");
                        emitter.onNext(contactsInfo);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IOException());
                    }
                } catch (Exception e) {
                    BizLogger.error("DummyServer","loadContactData error ",e);
                    emitter.onError(e);
                }


            }
        });
    }
}
