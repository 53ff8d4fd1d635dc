/*
 * Collects the constants shared across the app: key names for values saved through MMKVUtils, lock
 * status codes compared with stored app records, job ids for JobScheduler, the channel value sent
 * in reports, and integer and string codes for the password and pattern screens. Changing a key
 * string makes values already saved under the old key unreachable.
 */
package com.renrilin.applock.constant;

public class Contact {

    /**
     * The report server's address, read from the system property "applock.report.url" so runs
     * and tests can point it at this machine.
     */
    public static final String BASE_URL = System.getProperty("applock.report.url", "https://report.example/");

    // 同app中state的两种禁用关闭状态
    public static final int STATUS_UN_LOCKED = 0;
    /**
     * ReportManager sends an app as locked only when its stored status equals STATUS_LOCKED, so
     * any other number is reported as unlocked.
     */
    public static final int STATUS_LOCKED = 1;


    public static final int mainJobId = 168;
    /**
     * The two job ids must stay distinct, since JobScheduler replaces a pending job when another
     * is scheduled with the same id.
     */
    public static final int reportJobId = 178;

    /**
     * LoopTopService.startTargetActivity sets KEY_BLOCK_THEN_FINISH to true. BlockTopService
     * clears it after replaying a saved intent, and reads it to decide whether to open settings.
     */
    public static final String KEY_BLOCK_PACKAGE_NAME="key_block_package_name";
    public static final String KEY_SHOW_CONFIRM_BUTTON="show_confirm_button";
    public static final String KEY_BLOCK_THEN_FINISH="key_block_then_finish";
    public static final String KEY_BLOCK_BACK_BUTTON="key_block_back_press";
    public static final String KEY_IS_UPDATE_QUESTION="is_update_question";



    public static final int ANSWER_TYPE_ENTRY = 2184;
    public static final int ANSWER_TYPE_WRONG = 2185;

    public static final String MODE = "mode";
    public static final String TARGET = "target";
    /**
     * PasswordManager uses these three strings as storage keys for the password and the security
     * question and answer.
     */
    public static final String PASSWORD = "password";
    public static final String SECURITY_QUESTION = "securityQuestion";
    public static final String SECURITY_ANSWER = "securityAnswer";
    public static final String DEVICE_ID = "DEVICE_ID";
    /**
     * Unlike its neighbours this is not a key but the value ReportManager sends as channelID in
     * every report.
     */
    public static final String CHANNEL_ID = "air";


    public static final String MODE_PATTERN_CREATE = "modePatternCreate";
    public static final String MODE_PATTERN_CHANGE = "modePatternChange";
    public static final String MODE_PATTERN_FORGET = "modePatternForget";

    public static final int PATTERN_RESET_FIRST_INPUT = 0;
    public static final int PATTERN_RESET_VERIFICATION_NEW = 1;
    public static final int PATTERN_CREATE_INPUT = 2;
    public static final int PATTERN_CREATE_VERIFICATION = 3;
    public static final int PATTERN_RESET_VERIFICATION_OLD = 4;
    /**
     * The PATTERN_ codes and the NUMBER_ codes below reuse the same integers, for example 4 in
     * both, so a stage number alone doesn't tell which set it came from.
     */
    public static final int PATTERN_LOGIN_VERIFICATION = 5;


    public static final String MODE_PASSWORD_CREATE = "modePasswordCreate";
    public static final String MODE_PASSWORD_CHANGE = "modePasswordReset";
    public static final String MODE_PASSWORD_FORGET = "modePasswordForget";

    public static final int NUMBER_LOGIN_VERIFICATION = 0;
    public static final int NUMBER_FIRST_OPEN = 2;
    public static final int NUMBER_FIRST_OPEN_VERIFICATION = 3;
    public static final int NUMBER_RESET_VERIFICATION_OLD = 4;
    public static final int NUMBER_RESET_FIRST_INPUT = 5;
    public static final int NUMBER_RESET_VERIFICATION_NEW = 6;

    /**
     * CURRENT_TYPE is the storage key and the two strings after it are the values stored under it;
     * CHANGE_TYPE below pairs with its two values the same way.
     */
    public final static String CURRENT_TYPE = "current_type";
    public final static String CURRENT_TYPE_PASSWORD = "current_type_password";
    public final static String CURRENT_TYPE_PATTERN = "current_type_pattern";

    public static final int FRAGMENT_MODE_PASSWORD = 0;
    public static final int FRAGMENT_MODE_PATTERN = 5;

    public static final int VERIFICATION_MODE_PATTERN = 2456;
    public static final int VERIFICATION_MODE_PASSWORD = 2457;

    public final static String CHANGE_TYPE = "ChangeType";
    public final static String CHANGE_TYPE_PATTERN = "ChangeTypePattern";
    public final static String CHANGE_TYPE_PASSWORD = "ChangeTypePassword";

}
