/**
 * Byte codes for weapon kinds. A main class below 4 can be combined with a sub-type into one byte
 * ID and split back out again.
 */
public class EWeaponType
{
		static final byte _HAND   		= 0; 
        static final byte _PISTOL       = 1;
        static final byte _RIFLE        = 2;
        static final byte _HEAVY        = 3;
        static final byte _LAST_WEAPON_ANIM_TYPE = 4;
        static final byte _KNIFE        = 4;
        static final byte _GRENADE      = 5;
        static final byte _BINOCULARS   = 6;
        static final byte _VEHICLE      = 7;
        static final byte _STATIONARY   = 8;
        static final byte _LAST_WEAPON_TYPE    = 9;
        /**
         * Not final, so unlike the constants around it this can be reassigned at run time; it
         * starts at 9.
         */
        static byte count = _LAST_WEAPON_TYPE;


        static final byte _MINIGUN      = _HEAVY + 1;
        static final byte _NONE = 0;
        static final byte _SHORT = EWeaponType._LONG;
        static final byte _LONG = 1;
        static final byte _RIFLE_SHORT;
        static final byte _RIFLE_LONG;
        static
        {
                _RIFLE_SHORT = _RIFLE + _LAST_WEAPON_ANIM_TYPE * _SHORT;
                _RIFLE_LONG = _RIFLE + _LAST_WEAPON_ANIM_TYPE * _LONG;
        }



        public static byte CreateTypeID(byte type,byte weaponSubType)
        {
        	// Example: type 2 with sub-type 1 gives 2 + 4*1 = 6. The byte cast wraps any sum over
        	// 127 to a negative value.
        	return (byte) (type + _LAST_WEAPON_ANIM_TYPE*weaponSubType);
        }

        public static boolean IsSubClassWeapon(int nID)
        {    	
            if (nID >= _LAST_WEAPON_ANIM_TYPE)
            {
            	return true;
            }
            return false;
        }

        public static int GetWeaponMainClass( int nID )
        {
        	// Drops the sub-type again, so 6 % 4 = 2. A negative ID gives a zero or negative
        	// remainder under Java's %.
        	return nID % _LAST_WEAPON_ANIM_TYPE;
        }

}
