/**
 * Defines the integer codes for AI events (0 undefined, then 1-19) and for notices (100-114). It
 * also maps a code back to the name of its constant through reflection over this class.
 */
public class AIEvents {
	public static final int _EV_UNDEFINED = 0;

	public static final int _EV_START = 1;
	public static final int _EV_NOISE_BULLET_HIT = 2;
	public static final int _EV_OBJECTS_CHANGE = 3;
	public static final int _EV_ACTIVE_ENEMY_CHANGED = 4;
	public static final int _EV_FRIENDS_CHANGE = 5;
	public static final int _EV_PAIN = 6;
	public static final int _EV_FREEDOM = 7;
	public static final int _EV_SCENARIO_END = 8;
	public static final int _EV_NO_AMMO = 9;
	public static final int _EV_NOISE_ENEMY_SHOT = 10;
	public static final int _EV_NOISE_FRIEND_SHOT = 11;
	public static final int _EV_NOISE_SCREAM = 12;
	public static final int _EV_DANGEROUS_OBJECT = 13;
	public static final int _EV_NOISE_STEPS = 14;
	public static final int _EV_NOISE_PASSAGE = 15;
	public static final int _EV_ACTIVE_ENEMY_VISIBLE_FROM_GUN_CHANGE = 16;
	public static final int _EV_EDITOR_ACTIVITY = 17;
	public static final int _EV_NOISE_EXPLOSION = 18;
	public static final int _EV_TEST = 19;

	// Notices
	public static final int _NOTICE_END_TASK = 100;
	/**
	 * Notice codes start at 100, which keeps them apart from the event codes 0-19.
	 */
	public static final int _NOTICE_ANIM_END =101;
	public static final int _NOTICE_ANGLE_REACHED = 102;
	public static final int _NOTICE_DEST_POS = 103;
	public static final int _NOTICE_GLOBAL_TIME_PASSED = 104;
	public static final int _NOTICE_TASK_TIME_PASSED = 105;
	public static final int _NOTICE_VEHICLE_REACHED_WAYPOINT = 106;
	public static final int _NOTICE_WAIT_FOR_EXTERNAL_NOTICE = 107;
	public static final int _NOTICE_TRIGGER_OBJECT_NOTIFICATION = 108; 
	public static final int _NOTICE_WEAPON_STATE_CHANGED = 109;
	public static final int _NOTICE_ANIM_STOPPED = 110;
	public static final int _NOTICE_ENEMY_DETECTED = 111;
	public static final int _NOTICE_ALARMED = 112;
	public static final int _NOTICE_ALARM_END = 113;
	public static final int _NOTICE_ENEMY_CHANGED = 114;

	/**
	 * Filled lazily on the first GetEventName call and reused after that.
	 */
	static Class eventsClass = null;
	static String GetEventName(int nEvent) {
        if(eventsClass == null)
            try
            {
                // Class.forName with the bare name finds this class only while it stays in the
                // default package; a lookup failure is rethrown as NoClassDefFoundError.
                eventsClass = Class.forName("AIEvents");
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
        // GameObject.GetFieldNameForIntValue searches this class for the constant holding nEvent,
        // and events and notices share the lookup because their ranges do not overlap.
        return GameObject.GetFieldNameForIntValue(eventsClass, nEvent, null);
    }
}
