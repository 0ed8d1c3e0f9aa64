/*
 * Holds the constants shared across the app: intent action strings, extra and preference key
 * names, level bounds, numeric limits, handler message codes and sharing state codes. Other
 * classes read these values and own no state here. Several groups reuse the same small integers,
 * so each value means something only within its own group.
 */
package com.samsung.android.app.powersharing.common;

/*
 * it includes a serial of definitions which can be used by the other java files.
 */
public class DEFINES {

    public final static String ACTION_POWER_SHARING = "com.android.systemui.power.action.POWER_SHARING";

    public final static String OPERATE_TIME_CHANGED = "o_time_changed";

    public final static String OPERATE_TIME_CHANGED_NOCONV = "no_convert_time";

    public final static String ESTIMATED_TIME_CHANGED = "e_time_changed";

    public final static String DISMISS = "com.samsung.android.app.powersharingcable.service.action.DISMISS";

    public final static String LEFT_TIME = "left_time";

    /**
     * The two bounds span 20 to 100 inclusive, a range of 80 levels.
     */
    public final static int TRANS_MIN_LEVEL = 20;

    public final static int TRANS_MAX_LEVEL = 100;

    public final static String CABLE_CONNECTED = "cable_connected";

    public final static String POWER_SHARING = "power_sharing";

    public final static String POWER_SHARING_CONTROL = "power_sharing_enable";

    public final static String IS_CONNECTED = "is_connected";

    public final static String PREF_HOST_SHARING_LEVEL = "host_tobe_y";

    public final static String PREF_HOST_CURRENT_LEVEL = "host_current_y";

    public final static String PREF_OPERATED_TIME = "operated_time";

    public final static String PREF_ESTIMATED_TIME = "estimated_time";

    public final static String PREF_PAUSE_TIME = "pause_time";

    public final static String PREF_STANDARD_TIME = "standard_time";

    public final static String PREF_SHARING_MODE = "trans_mode";

    /**
     * NONE and CHARGE_STATE are both 0, so Java rejects them as separate case labels in the same
     * switch.
     */
    public final static int NONE = 0;

    public final static int CHARGE_STATE = 0x0;

    public final static int CABLE_CONNECTION_STATE = 0x1;

    public final static int TOO_LOW_BATTERY = 0x2;

    public final static int BATTERY_INFO = 10;

    /**
     * This value equals START_PROGRESS (5), so it must not share a switch with the message codes.
     */
    public static final int CABLE_DISCONNECTED_LOW_BATTERY = 0x5;

    public static final float CHARGE_MAX = 2800;

    public static final int WEIGHT_MAX = 3;

    /**
     * WEIGHT_MIN is a float and WEIGHT_MAX an int, so arithmetic mixing them is done in float; for
     * example, WEIGHT_MAX - WEIGHT_MIN gives 2.5.
     */
    public static final float WEIGHT_MIN = 0.5f;

    public static final float SHARING_RATE = 720;

    public static final int NOT_USED = 0;

    /**
     * STOP_PROGRESS has the same value as TOO_LOW_BATTERY, and SET_INIT_TIME has the same value as
     * NONE; keep message codes and state codes in separate switches.
     */
    public static final int STOP_PROGRESS = 0x2;

    public static final int UPDATE_TIME = 0x3;

    public static final int START_PROGRESS = 0x5;

    public static final int SET_HANDLER = 0x6;

    public static final int SET_BATTERY = 0xB;

    public static final int SET_INIT_TIME = 0x0;

    public static final int SET_OPERATE_TIME = 0x1;

    /**
     * USER_SET_ZERO equals UPDATE_TIME (3), and USER_SET_NONE_ZERO equals RESTART_TIME (4).
     */
    public static final int USER_SET_ZERO = 0x3;

    public static final int USER_SET_NONE_ZERO = 0x4;

    public static final int HANDLER_INVISIBLE = -1;

    public static final int HANDLER_VISIBLE = 0;

    // the sharing states
    public static final int INIT = 0;

    /**
     * DISCONNECTED shares 0 with INIT, and CONNECTED shares 1 with SENDING, so a stored int is
     * read as a cable state or a sharing state only by context.
     */
    public static final int DISCONNECTED = 0;

    public static final int CONNECTED = 1;

    public static final int SENDING = 1;

    public static final int PAUSE = 2;

    public static final int DONE = 3;

    public static final int RESTART_TIME = 4;

    public static final boolean ENABLE = true;

    public static final boolean DISABLE = false;

    // the sharing states end
}
