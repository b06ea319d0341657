/*
 * Builds a plain-text send intent from a ForwardContent and opens the system chooser from the
 * given activity. The title is both the subject and the chooser title, and the text is the
 * description and the url on two lines. setForward must come before show, since show reads both
 * fields.
 */
package com.belrania.lanch.rl.share.forward;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a ForwardContent through the system share sheet.
 */
public class Forward {

    public static class Builder {
        private Activity activity;
        private ForwardContent content;

        public static Builder create() {
            return new Builder();
        }

        public Builder setForward(Activity activity, ForwardContent content) {
            this.activity = activity;
            this.content = content;
            return this;
        }

        public void show() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, content.title);
            send.putExtra(Intent.EXTRA_TEXT, content.description + "\n" + content.url);
            activity.startActivity(Intent.createChooser(send, content.title));
        }
    }
}
