/*
 * The backend stand-in's part for the chat: the app reaches the chat server through the NIM SDK
 * stand-in, not over HTTP, so this only provisions a new in-memory chat server (standin.im.ImServer)
 * with the seed users' chat accounts, tokens and names and replays the seed's chat history
 * ("imMessages": from, to, text, time), as the app's backend provisions them with the chat provider.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import standin.im.ImServer;

class ImEndpoints {

    static void register(Backend b) {
        ImServer im = ImServer.reset();
        for (JsonElement account : b.data().getAsJsonArray("accounts")) {
            for (JsonElement element : account.getAsJsonObject().getAsJsonObject("server").getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.has("msgAccount")) {
                    im.addAccount(user.get("msgAccount").getAsString(), user.get("msgToken").getAsString(),
                            user.get("name").getAsString());
                }
            }
        }
        JsonArray messages = b.data().getAsJsonArray("imMessages");
        if (messages != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            for (JsonElement element : messages) {
                JsonObject message = element.getAsJsonObject();
                try {
                    im.send(message.get("from").getAsString(), message.get("to").getAsString(), SessionTypeEnum.P2P,
                            message.get("text").getAsString(), format.parse(message.get("time").getAsString()).getTime());
                } catch (ParseException e) {
                    throw new IllegalArgumentException("imMessages time " + message.get("time"), e);
                }
            }
        }
    }
}
