package com.renrilin.applock.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrilin.applock.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a copy of the security question and answer in a file, and mails them through the
 * device's mail app.
 */
public class SecurityQuestionsHandler {

    public static final String FILE_NAME = "security_question.txt";

    public static SecurityQuestionsHandler mInstance = null;

    public Context context;

    public SecurityQuestionsHandler(Context context) {
        this.context = context;
    }

    public static SecurityQuestionsHandler get(Context context) {
        if (mInstance == null) {
            synchronized (SecurityQuestionsHandler.class) {
                if (mInstance == null) {
                    mInstance = new SecurityQuestionsHandler(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private File getSaveFile() {
        return new File(context.getExternalFilesDir(null), FILE_NAME);
    }

    /**
     * Writes the message to the file, replacing an older one.
     */
    public void saveSecurityInfo(String message) {
        try (FileOutputStream out = new FileOutputStream(getSaveFile(), false)) {
            out.write(message.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    public String getSaveFilePath() {
        return getSaveFile().getAbsolutePath();
    }

    /**
     * Hands the mail to the device's mail app; false when no app takes it.
     */
    public boolean sendSecurityEmail(String recipient, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
