/*
 * Tests the security question, from setting it to using it. Some tests open SettingActivity on a
 * named fragment, fill its fields and press its button. Others reach VerificationQuestionActivity
 * from a lock screen after three wrong entries. The checks cover the question and answer stored in
 * PasswordManager, the file SecurityQuestionsHandler writes, the mail intent and the toasts. They
 * also cover which reset activity and mode a right answer opens. storeQuestion saves the question
 * "First pet?" with the answer "Rex", which the later tests answer against.
 */
package com.renrilin.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.renrilin.applock.core.PasswordManager;
import com.renrilin.applock.core.SecurityQuestionsHandler;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.ui.activity.CreateOrChangePasswordActivity;
import com.renrilin.applock.ui.activity.CreateOrChangePatternActivity;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.ui.activity.VerificationQuestionActivity;
import com.renrilin.applock.widget.ItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The security question: set, mailed, answered after a forgotten password, updated.
 */
public class SecurityQuestionTest extends AppTest {

    /**
     * The className extra names the fragment that SettingActivity shows.
     */
    private SettingActivity openSettings(String className) {
        return open(new Intent(app, SettingActivity.class).putExtra("className", className));
    }

    private static void storeQuestion() {
        PasswordManager.get().setSecurityQuestion("First pet?");
        PasswordManager.get().setSecurityAnswer("Rex");
    }

    /**
     * Clicks a view and then idles, so toasts, dialogs and started activities are in place for the
     * next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Types the text into the answer field and submits it from the verification screen.
     */
    private static void answer(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.fragment_verification_answer_et_text)).setText(text);
        click(activity, R.id.fragment_verification_answer_btn);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.fragment_verification_answer_tv_title)).getText().toString();
    }

    @Test
    public void savingTheQuestionStoresItAndWritesTheFileWhoseDialogLeadsBackToTheList() throws Exception {
        SettingActivity settings = openSettings("SecurityQuestionFragment");
        ((EditText) settings.findViewById(R.id.fragment_security_question_et_question)).setText("First pet?");
        // With only the question filled in, saving is refused and no question is stored.
        click(settings, R.id.fragment_security_question_btn);
        assertEquals("question and answer cannot be empty.", ShadowToast.getTextOfLatestToast());
        assertEquals("", PasswordManager.get().getSecurityQuestion());

        ((EditText) settings.findViewById(R.id.fragment_security_question_et_answer)).setText("Rex");
        click(settings, R.id.fragment_security_question_btn);
        assertEquals("First pet?", PasswordManager.get().getSecurityQuestion());
        assertEquals("Rex", PasswordManager.get().getSecurityAnswer());
        String path = SecurityQuestionsHandler.get(app).getSaveFilePath();
        // The file holds "Question:" and "Answer:" lines with no space after the colon, unlike the
        // mail body.
        assertEquals("Question:First pet?\nAnswer:Rex", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message ends with the file path on its own line.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("\n" + path));

        // The positive button shows a toast and returns to the app list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Security question saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(settings.findViewById(R.id.home_recycler));
    }

    @Test
    public void theSaveDialogsSendEmailOpensTheEmailScreen() {
        SettingActivity settings = openSettings("SecurityQuestionFragment");
        ((EditText) settings.findViewById(R.id.fragment_security_question_et_question)).setText("First pet?");
        ((EditText) settings.findViewById(R.id.fragment_security_question_et_answer)).setText("Rex");
        click(settings, R.id.fragment_security_question_btn);
        // The negative button of the same dialog opens the send-email fragment instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(settings.findViewById(R.id.fragment_send_email_enter));
    }

    @Test
    public void theMailAppGetsTheQuestionAndAnswerForAValidAddressOnly() throws Exception {
        storeQuestion();
        ComponentName compose = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers an activity that takes SENDTO with a mailto scheme, so the mail intent can be
        // resolved. withoutAMailAppSendingFails leaves this out and gets "Send Email Failed".
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(compose);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, mailto);

        SettingActivity settings = openSettings("SendMailFragment");
        EditText address = settings.findViewById(R.id.fragment_send_email_enter);
        // An invalid address is refused with a toast before any intent is started.
        address.setText("not an address");
        click(settings, R.id.fragment_send_mail_btn);
        assertEquals("This email address is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());

        address.setText("user@example.com");
        click(settings, R.id.fragment_send_mail_btn);
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:user@example.com", mail.getDataString());
        assertEquals("AppLock security question", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body uses "Question: " and "Answer: " with spaces and line ends. After the
        // intent starts, the success toast shows and the app list returns.
        assertTrue(text.contains("Question: First pet?\n") && text.contains("Answer: Rex\n"));
        assertEquals("Send Email Successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(settings.findViewById(R.id.home_recycler));
    }

    @Test
    public void withoutAMailAppSendingFails() {
        storeQuestion();
        SettingActivity settings = openSettings("SendMailFragment");
        ((EditText) settings.findViewById(R.id.fragment_send_email_enter)).setText("user@example.com");
        click(settings, R.id.fragment_send_mail_btn);
        assertEquals("Send Email Failed", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
    }

    @Test
    public void afterThreeWrongCodesTheRightAnswerOpensThePasswordReset() {
        PasswordTest.setPassword("1234");
        storeQuestion();
        SystemController.get().startLockScreen(true, "com.example.mail");
        // Three wrong codes open the question screen, which shows the stored question as its tip.
        Activity lock = openNext();
        press(lock, "1111");
        press(lock, "1111");
        press(lock, "1111");
        VerificationQuestionActivity question = openNext();
        assertEquals("Answer your security question", title(question));
        assertEquals("First pet?", ((TextView) question.findViewById(R.id.fragment_verification_answer_tv_tip)).getText().toString());

        // An answer of only spaces leaves the title as it was, while a wrong answer changes it and
        // shows a toast.
        answer(question, "  ");
        assertEquals("Answer your security question", title(question));
        answer(question, "Tom");
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Wrong answer, try again", title(question));
        assertNull(nextActivity());

        // The right answer opens the password flow in forget mode, which starts at a new code.
        answer(question, "Rex");
        Intent reset = nextActivity();
        assertEquals(CreateOrChangePasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("modePasswordForget", reset.getStringExtra("mode"));
    }

    @Test
    public void afterThreeWrongPatternsTheRightAnswerOpensThePatternReset() {
        // In pattern mode with "1236" stored, three wrong drawings open the question, and the
        // right answer opens the pattern flow in forget mode instead.
        PasswordManager.get().setPassword("1236");
        PasswordManager.get().setLockMode("current_type_pattern");
        storeQuestion();
        SystemController.get().startLockScreen(true, "com.example.mail");
        Activity lock = openNext();
        draw(lock, 1, 2, 3, 5);
        draw(lock, 1, 2, 3, 5);
        draw(lock, 1, 2, 3, 5);
        answer(openNext(), "Rex");
        Intent reset = nextActivity();
        assertEquals(CreateOrChangePatternActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("modePatternForget", reset.getStringExtra("mode"));
    }

    @Test
    public void updatingFromOptionsAsksTheOldAnswerFirst() {
        storeQuestion();
        SettingActivity options = openSettings("OptionsFragment");
        ((ItemView) options.findViewById(R.id.fragment_options_security_options)).root.performClick();
        answer(openNext(), "Rex");
        SettingActivity settings = openNext();
        assertNotNull(settings.findViewById(R.id.fragment_security_question_et_question));
    }
}
