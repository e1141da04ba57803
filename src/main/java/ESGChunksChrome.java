/**
 * Declares package-private int constants and nothing else: there are no methods, no instances and
 * no mutable state. Comments split the values into rough bands of a hundred: 1000s for modules,
 * 1100s for objects, inventory, vehicles and HUD, 1300s for AI bodies, 1400s for AI controllers,
 * 1500s for tasks, and 1600s for a mix of kinds. Each is a static final int set from a literal, so
 * it is a compile-time constant. Java copies its value into every class that reads it and allows
 * it as a switch case label, so changing a number means recompiling those readers.
 */
public class ESGChunksChrome {

    //ESGChunksChrome

  static final int _CHK_CHROMEMODULE = 1001;
  /**
   * The plain module ID and its single variant take 1001 and 1002. The prolog and level-08 module
   * variants sit far away at 1618 and 1685, so a range test on 1001 to 1002 does not catch them.
   */
  static final int _CHK_CHROMEMODULE_SINGLE = 1002;


  //ChromeObject
  static final int _CHK_DESTROYABLE = 1103;
  /**
   * The ChromeObject band runs without gaps from 1103 to 1112, counting the camera IDs below; 1101
   * and 1102 are not assigned in this class.
   */
  static final int _CHK_CHROMEACTOR = 1104;
  static final int _CHK_ANIM_ACTOR = 1105;
  static final int _CHK_PAWN = 1106;
  static final int _CHK_AIBASE = 1107;
  static final int _CHK_ACTIVE_TRIGGER_FRAMES = 1108;

  static final int _CHK_CAMERA_PLAYER = 1109;
  static final int _CHK_CAMERA_AI = 1110;
  static final int _CHK_CAMERA_ATTACHED_SLAVE = 1111;  
  static final int _CHK_CAMERA_EXTENDED = 1112;

  /**
   * Pawn and player IDs restart at 1120, which leaves 1113 to 1119 unassigned.
   */
  static final int _CHK_PAWN_ANIMATED = 1120;
  static final int _CHK_PLAYER = 1121;
  static final int _CHK_PLAYER_HUD = 1122;
  static final int _CHK_PLAYER_TRIGGERED = 1123;

  //Inventory
  static final int _CHK_INVENTORY = 1130;
  /**
   * Inventory, weapon, bullet, cannon and lift IDs form one unbroken run from 1130 to 1147, so
   * only 1148 and 1149 remain free before the vehicle band starts at 1150.
   */
  static final int _CHK_INV_GRID = 1131;
  static final int _CHK_INV_OBJECT = 1132;
  static final int _CHK_AMMO = 1133;
  static final int _CHK_WEAPON = 1134;
  static final int _CHK_ZOOMER = 1135;
  static final int _CHK_BULLET = 1136;
  static final int _CHK_CANNON_CONTROLLER = 1137;
  static final int _CHK_STATIONARY_CANNON = 1138;
  static final int _CHK_STATIONARY_CANNON_CONTROLLER = 1139;
  static final int _CHK_BATTERY_CHARGED_INV_OBJECT = 1140;
  static final int _CHK_FPP_HANDS = 1141;
  static final int _CHK_LIFT_PLATFORM_BASE = 1142;
  static final int _CHK_LIFT_PLATFORM = 1143;
  static final int _CHK_LIFT_PLATFORM_FLOOR = 1144;
  static final int _CHK_LIFT_PLATFORM_BUTTON = 1145;
  static final int _CHK_BULLET_ROCKET = 1146;
  static final int _CHK_BULLET_ROCKET_FF = 1147;

  //Vehicle
  static final int _CHK_VEHICLE = 1150;
  /**
   * Vehicle IDs 1150 to 1153 are followed directly by screen, terminal, menu, door, trap and bomb
   * IDs up to 1165, with no gap between them.
   */
  static final int _CHK_VEHICLE_ATTACKER = 1151;
  static final int _CHK_VEHICLE_MOTION_STATE = 1152;
  static final int _CHK_PHYSICS_VEHICLE = 1153;


  static final int _CHK_ANIMATED_SCREEN = 1154;

  static final int _CHK_COMPUTER_TERMINAL = 1155;
  static final int _CHK_COMPUTER_TERMINAL_NEW = 1156;


  static final int _CHK_MNU_ELEMENT = 1157;
  static final int _CHK_OBJECTIVE = 1158;
  static final int _CHK_MINE = 1159;
  static final int _CHK_DOORS_OBJECT = 1160;
  static final int _CHK_DOORABLE_BASE = 1161;
  static final int _CHK_TELEPORT_IN = 1162;
  static final int _CHK_GATE = 1163;
  static final int _CHK_BOOBYTRAP = 1164;
  static final int _CHK_BOMB_MANAGER = 1165;

  static final int _CHK_TALKING_HEAD_MODULE = 1170;

  /**
   * HUD manager and component IDs run from 1171 to 1180; the talking-head module just above takes
   * 1170.
   */
  static final int _CHK_HUD_MANAGER = 1171;
  static final int _CHK_HUD_COMPONENT = 1172;
  static final int _CHK_HUD_COMP_PLAYER = 1173;
  static final int _CHK_HUD_COMP_NIUNIA = 1174;
  static final int _CHK_HUD_COMP_MAP = 1175;
  static final int _CHK_HUD_COMP_INV_PL = 1176;
  static final int _CHK_HUD_LOGS = 1177;
  static final int _CHK_HUD_STATISTICS = 1178;
  static final int _CHK_HUD_COMPASS = 1179;
  static final int _CHK_HUD_WAYPOINTS_MANAGER = 1180;

  /**
   * Seat, motion-state and spring IDs stand alone at 1200 to 1202; nothing in this class uses 1181
   * to 1199 or 1203 to 1299.
   */
  static final int _CHK_SEAT_INFO = 1200;
  static final int _CHK_MOTION_STATE = 1201;
  static final int _CHK_SPRING = 1202;

  // NEW AI
  static final int _CHK_NEWAI = 1300;
  /**
   * Each NEWAI body ID from 1300 to 1304 has a controller counterpart exactly 100 higher, for
   * example walker 1302 and controller walker 1402. Animal 1305 and robot 1306 have no counterpart
   * in this class.
   */
  static final int _CHK_NEWAI_HUMAN = 1301;
  static final int _CHK_NEWAI_WALKER = 1302;
  static final int _CHK_NEWAI_WALKER_LIGHT = 1303;
  static final int _CHK_NEWAI_WALKER_HEAVY = 1304;
  static final int _CHK_NEWAI_ANIMAL = 1305;
  static final int _CHK_ROBOT = 1306;

  //AIController
  static final int _CHK_AICONTROLLER = 1400;
  static final int _CHK_AICONTROLLER_HUMAN = 1401;
  static final int _CHK_AICONTROLLER_WALKER = 1402;
  static final int _CHK_AICONTROLLER_WALKER_LIGHT = 1403;
  static final int _CHK_AICONTROLLER_WALKER_HEAVY = 1404;


  /**
   * Friend and enemy info share the controller band at 1450 and 1451, well past the last
   * controller ID, 1404.
   */
  static final int _CHK_FRIEND_INFO = 1450;
  static final int _CHK_ENEMY_INFO = 1451;

  //AITASKS
  static final int _CHK_TASK = 1500;
  /**
   * Task IDs are consecutive from 1500 to 1530. From 1531 to 1538 the same run continues with
   * alarm, terminal, signal, dialog and security IDs whose names carry no TASK prefix.
   */
  static final int _CHK_TASKS_LIST = 1501;
  static final int _CHK_TASK_APPEAR = 1502;
  static final int _CHK_TASK_CHECK_BODY = 1503;
  static final int _CHK_TASK_ENABLE_HIT_REACTION = 1504;
  static final int _CHK_TASK_EXECUTE = 1505;
  static final int _CHK_TASK_EXECUTE_EXTENDED = 1506;
  static final int _CHK_TASK_GET_IN_OUT = 1507;
  static final int _CHK_TASK_GO_TO_OBJECT = 1508;
  static final int _CHK_TASK_GO_TO_OBJECT_ZIG_ZAG = 1509;
  static final int _CHK_TASK_GO_TO_POS = 1510;
  static final int _CHK_TASK_GUARD = 1511;
  static final int _CHK_TASK_LEAN = 1512;
  static final int _CHK_TASK_MOTION_STATE_CHANGE = 1513;
  static final int _CHK_TASK_PLAY_ANIM = 1514;
  static final int _CHK_TASK_PLAY_RANDOM_ANIMS = 1515;
  static final int _CHK_TASK_RELOAD = 1516;
  static final int _CHK_TASK_SCREAM = 1517;
  static final int _CHK_TASK_SEND_LIFT_TO_FLOOR = 1518;
  static final int _CHK_TASK_START_FIRE = 1519;
  static final int _CHK_TASK_STRAFE_OBJECT = 1520;
  static final int _CHK_TASK_THROW_GRENADE = 1521;
  static final int _CHK_TASK_TRACKING_START = 1522;
  static final int _CHK_TASK_TURN_AT_DIR = 1523;
  static final int _CHK_TASK_TURN_AT_OBJECT = 1524;
  static final int _CHK_TASK_TURN_AT_POS = 1525;
  static final int _CHK_TASK_WAIT = 1526;
  static final int _CHK_TASK_WAIT_FIRE = 1527;
  static final int _CHK_TASK_INVOKE_ACTION_CHAIN = 1528;
  static final int _CHK_TASK_ROTATE_HEAD_W = 1529;
  static final int _CHK_TASK_SET_IN_CANNON = 1530;
  static final int _CHK_ALARMS_MANAGER = 1531;
  static final int _CHK_AI_ALARMED = 1532;
  static final int _CHK_AI_TERMINAL = 1533;
  static final int _CHK_LIGHT_SIGNAL = 1534;
  static final int _CHK_DIALOG = 1535;
  static final int _CHK_DIALOG_LINE = 1536;
  static final int _CHK_SECURITY_CANNON = 1537;
  static final int _CHK_SECURITY_SYSTEM = 1538;


  /**
   * Sensor, destroy and behaviour IDs resume at 1540 after an unassigned 1539. The motion-speed
   * task then jumps to 1550, outside the main task run.
   */
  static final int _CHK_SENSOR_TRACK = 1540;
  static final int _CHK_SENSOR_TRACK_CYLINDER = 1541;
  static final int _CHK_MT_DESTROY = 1542;
  static final int _CHK_BHV_PLAY_RANDOM_ANIM = 1543;
  static final int _CHK_BHV_WAIT_FOR_ENEMY = 1544;
  static final int _CHK_TASK_CHANGEMOTIONSPEED = 1550;
  /**
   * The 1600 band starts with the AI group and manager IDs up to 1610, and the next declared value
   * is 1612.
   */
  static final int _CHK_AIGROUP = 1600;
  
  static final int _CHK_CALC_MANAGER = 1601;
  static final int _CHK_GRID_MANAGER = 1602;
  static final int _CHK_NOISE_MANAGER = 1603;
  static final int _CHK_REQUEST_INFO = 1604;
  static final int _CHK_SENSE = 1605;
  static final int _CHK_OBJECTS_SENSE = 1606;
  static final int _CHK_OBJECT_IMPLANT_SYSTEM = 1607;
  static final int _CHK_JETPACK = 1608;
  static final int _CHK_WAYPOINT_SYSTEM = 1609;
  static final int _CHK_EDITOR_LOCATION = 1610;

  //1611 - not used
  static final int _CHK_SPEEDER = 1612;
  static final int _CHK_TRUCK6WHEELS = 1613;
  static final int _CHK_VEHICLE_PARAMS = 1614;
  static final int _CHK_VEHICLE_SWAY_BEAM = 1615;
  static final int _CHK_BARRIER = 1616;
  static final int _CHK_EXPLOSIVE = 1617;
  static final int _CHK_CHROMEMODULE_PROLOG = 1618;
  static final int _CHK_ANIMATED_ONCE = 1619;
  static final int _CHK_CONTAINER = 1620;
  static final int _CHK_FORCE_FIELD = 1621;
  static final int _CHK_FORCE_FIELD_FENCE = 1622;
  static final int _CHK_ALARM_GROUP = 1623;
  static final int _CHK_OBJECTIVES_MANAGER = 1624;
  static final int _CHK_WALKER = 1625;
  static final int _CHK_FLYING_VEHICLE = 1626;
  static final int _CHK_FLYING_TRANSPORTER = 1627;
  static final int _CHK_FLYING_TRANSPORTER_LANDING = 1633;
  static final int _CHK_PHYSICS_WALKER = 1628;
  static final int _CHK_FLYING_VEHICLE_PHYSICS = 1629;
  static final int _CHK_HUD_OBJECTS_DETECTOR = 1630;
  static final int _CHK_WEAPON_WALKER = 1631;
  static final int _CHK_WEAPON_WALKER_LIST = 1632;
  static final int _CHK_ROCKET_FF = 1633;
  static final int _CHK_AMMO_GRENADE_FREE = 1634;
  static final int _CHK_BINOCULARS = 1635;
  static final int _CHK_WEAPON_SPEEDER = 1636;
  /**
   * Every ID from 1637 through 1648 names a state (suffix _STATE), so these states occupy one
   * contiguous block. Two more state IDs appear later, at 1676 and 1679.
   */
  static final int _CHK_BULLET_FLYING_STATE = 1637;
  static final int _CHK_ROCKET_FLYING_STATE = 1638;
  static final int _CHK_AMMO_BULLET_FREE_FLYING_STATE = 1639;
  static final int _CHK_AMMO_GRENADE_FREE_FLYING_STATE = 1640;
  static final int _CHK_AI_ALARMED_TURNING_ALARM_STATE = 1641;
  static final int _CHK_CAMERA_PLAYER_MODE_FPP_STATE = 1642;
  static final int _CHK_CANNON_CONTROLLER_HUNTING_STATE = 1643;
  static final int _CHK_CAMERA_PLAYER_MODE_VEHICLE_STATE = 1644;
  static final int _CHK_CAMERA_PLAYER_MODE_HEAVY_GUN_STATE = 1645;
  static final int _CHK_CAMERA_PLAYER_MODE_WALKER_STATE = 1646;
  static final int _CHK_FLYING_VEHICLE_GOTO_POINT_STATE = 1647;
  static final int _CHK_PLAYER_HIT_STATE = 1648;
  static final int _CHK_HUD_BINOCULARS = 1649;
  
  /**
   * From 1650 upward the values climb one by one without gaps to the last ID, 1685.
   */
  static final int _CHK_LOCKER = 1650;
  static final int _CHK_CAMERA_SHAKE_SPRING = 1651;
  static final int _CHK_ENERGY_CANNON = 1652;
  static final int _CHK_MNU_SUBMENU_ELEMENT = 1653;
  
  static final int _CHK_GRENADE = 1654;
  static final int _CHK_ANIMATED_OBJECT = 1655;
  static final int _CHK_MOVIE = 1656;
  static final int _CHK_WEAPON_KNIFE = 1657;
  static final int _CHK_WEAPON_GRENADE = 1658;
  static final int _CHK_BULLET_BOLT = 1659;
  static final int _CHK_CANNON_CONTROLLER_SECURITY = 1660;
  static final int _CHK_ROCKET_POD = 1661;
  static final int _CHK_ROCKET_POD_ROCKET = 1662;
  static final int _CHK_BARRED_WIRE = 1663;
  static final int _CHK_BARRED_WIRE_FENCE = 1664;
  static final int _CHK_FLYING_JET_BASE = 1665;
  static final int _CHK_FLYING_BOMBER_BASE = 1666;
  static final int _CHK_INVISIBLE_CANNON = 1667;
  static final int _CHK_INVISIBLE_CANNON_CONTROLLER = 1668;
  static final int _CHK_TASK_BUTT_HIT = 1669;
  static final int _CHK_BOMB_ATS = 1670;
  static final int _CHK_GRENADE_PROJECTILE = 1671;
  static final int _CHK_GRENADE_AK47 = 1672;
  static final int _CHK_ROCKET_TARGET_TRACKER = 1673;
  static final int _CHK_ROCKET_RPG7 = 1674;
  static final int _CHK_ACTION_ATOMBOMB = 1675;
  static final int _CHK_JET_PHYSICS_GOTO_POINT_STATE = 1676;
  static final int _CHK_JET_VEHICLE_PHYSICS = 1677;
  static final int _CHK_CANNON_CONTROLLER_PBR = 1678;
  static final int _CHK_PLAYER_LOSINGCONSCIOUSNESS_STATE = 1679;
  static final int _CHK_VOLUME_MASTER = 1680;
  static final int _CHK_MT_BOGURODZICA = 1681;
  static final int _CHK_ACTION_BOMBWITHNAPALM = 1682;
  static final int _CHK_WEAPON_GRANAT_STIHGR24 = 1683;
  static final int _CHK_ROCKET_PANZERFAUST = 1684;
  /**
   * This is the highest value in the class; the next free number above it is 1686.
   */
  static final int _CHK_CHROMEMODULE_LEVEL08 = 1685;
}
