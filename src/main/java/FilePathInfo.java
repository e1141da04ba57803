/**
 * Holds the game's data directory paths as string constants, each built by appending a folder name
 * and trailing slash to a parent constant, so a file name can be appended directly, as the texture
 * classes do with TEXTURES_FX. All are compile-time constants, so Java copies their values into
 * the classes that use them, and those classes must be recompiled after a change.
 */
public class FilePathInfo {

	/**
	 * Root of every path below; changing it moves all of them.
	 */
	public static final String DATA									= "Data/";
	public static final String HUD									= DATA + "HUD/";
	public static final String HUDNET								= DATA + "hudnet/";
	public static final String INTERFACE							= DATA + "interface/";
	public static final String LEVELS								= DATA + "Levels/";
	public static final String MATERIALS_SPRITES					= DATA + "materials/sprites/";
	public static final String MENU									= DATA + "menu/";
	/**
	 * Films sit directly under Data, not under MENU, so this is Data/Films/Menu/.
	 */
	public static final String FILMS_MENU							= DATA + "Films/Menu/";
	public static final String MESHES								= DATA + "Meshes/";
	/**
	 * These mesh subfolders spell out Meshes/ instead of building on MESHES, so renaming MESHES
	 * alone does not move them.
	 */
	public static final String MESHES_CHARACTERS					= DATA + "Meshes/Characters/";
	public static final String MESHES_HANDMADE						= DATA + "Meshes/Handmade/";
	public static final String MESHES_VEHICLES						= DATA + "Meshes/Vehicles/";
	public static final String MESHES_WEAPONS						= DATA + "Meshes/Weapons/";
	public static final String MESHES_AI							= DATA + "Meshes/ai/";
	public static final String MESHES_ANIMALS						= DATA + "Meshes/animals/";
	public static final String MESHES_EQUIPMENT						= DATA + "Meshes/Weapons/"; //The same as MESHES_WEAPONS
	public static final String MESHES_IMPLANTS						= DATA + "Meshes/Implants/";
	public static final String MESHES_PLAYER						= DATA + "Meshes/player/";
	public static final String MESHES_OBJECTS						= DATA + "Meshes/Objects/";
	public static final String LOCALIZED_DATA						= DATA + "LocalizedData/";
	/**
	 * Lector sounds sit under LOCALIZED_DATA, giving Data/LocalizedData/lectors/, not under
	 * SOUNDS.
	 */
	public static final String SOUNDS_LECTORS						= LOCALIZED_DATA + "lectors/";
	public static final String SOUNDS								= DATA + "Sounds/";
	/**
	 * Differs from SOUNDS_EXPLOSION below in name and letter case; the two are separate folders on
	 * case-sensitive file systems.
	 */
	public static final String SOUNDS_EXPLOSIONS					= SOUNDS + "explosions/";
	public static final String SOUNDS_MUSIC							= SOUNDS + "music/";
	public static final String SOUNDS_OTHERS						= SOUNDS + "others/";
	public static final String SOUNDS_VEHICLES						= SOUNDS + "vehicles/";
	public static final String SOUNDS_ANIMALS						= SOUNDS + "Animals/";
	public static final String SOUNDS_DEMOLISH						= SOUNDS + "demolish/";
	public static final String SOUNDS_DESERT_BIRDS					= SOUNDS + "desert_birds/";
	public static final String SOUNDS_DOORS							= SOUNDS + "doors/";
	public static final String SOUNDS_JUNGLE						= SOUNDS + "dzungla/";
	public static final String SOUNDS_EQUIPMENT						= SOUNDS + "Equipment/";
	public static final String SOUNDS_EXPLOSION						= SOUNDS + "Explosion/";
	public static final String SOUNDS_FILMS							= SOUNDS + "Films/";
	public static final String SOUNDS_FOREST						= SOUNDS + "Forest/";
	public static final String SOUNDS_JUNGLE_NIGHT					= SOUNDS + "Jungle_night/";
	public static final String SOUNDS_LEVELS						= SOUNDS + "Levels/";
	public static final String SOUNDS_LIFT							= SOUNDS + "Lift/";
	public static final String SOUNDS_MENU							= SOUNDS + "Menu/";
	public static final String SOUNDS_SEA							= SOUNDS + "sea/";
	public static final String SOUNDS_WALKER						= SOUNDS + "Walker/";
	/**
	 * Likewise distinct from SOUNDS_WEAPONS, which is the lowercase plural weapons/.
	 */
	public static final String SOUNDS_WEAPON						= SOUNDS + "Weapon/";
	public static final String SOUNDS_WINDS							= SOUNDS + "winds/";
	public static final String SOUNDS_NATIVE_SPEECH					= SOUNDS + "screems_vc/";
	public static final String SOUNDS_AI							= SOUNDS + "ai/";
	/**
	 * Chained prefixes expand fully: this one is Data/Sounds/ai/DefaultSoldier/.
	 */
	public static final String SOUNDS_AI_DEFAULTSOLDIER				= SOUNDS_AI + "DefaultSoldier/";
	public static final String SOUNDS_PLAYER						= SOUNDS + "player/";
	public static final String SOUNDS_PLAYER_STEPS					= SOUNDS_PLAYER + "steps/";
	public static final String SOUNDS_WEAPONS						= SOUNDS + "weapons/";
	public static final String SOUNDS_WEAPONS_WHISTLE				= SOUNDS_WEAPONS + "whistle/";
	public static final String SOUNDS_AMBIENT						= SOUNDS + "Ambient/";
	public static final String SOUNDS_AMBIENT_SPECIFIC_OBJECTS		= SOUNDS_AMBIENT + "specific_objects/";
	/**
	 * Three levels deep, giving Data/Sounds/Ambient/specific_objects/Cranes/.
	 */
	public static final String SOUNDS_AMBIENT_SPECIFIC_OBJECTS_CRANES					= SOUNDS_AMBIENT_SPECIFIC_OBJECTS + "Cranes/";
	public static final String SOUNDS_AMBIENT_SPECIFIC_OBJECTS_MACHINES					= SOUNDS_AMBIENT_SPECIFIC_OBJECTS + "machines/";
	public static final String SOUNDS_AMBIENT_SPECIFIC_OBJECTS_WENTYLATOR					= SOUNDS_AMBIENT_SPECIFIC_OBJECTS + "Wentylator/";
	public static final String TEXTURES								= DATA + "Textures/";
	/**
	 * Data/Textures/FX/, the prefix the FXTexture subclasses put before each PNG name.
	 */
	public static final String TEXTURES_FX							= TEXTURES + "FX/";
	public static final String TEXTURES_ICONS						= TEXTURES + "icons/";
	public static final String TEXTURES_SLIDESHOW					= TEXTURES + "slideshow/";

}
