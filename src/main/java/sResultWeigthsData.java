/**
 * Result bundle of per-factor weights and their total, all starting at zero.
 */
public class sResultWeigthsData
{
	
    float wBusy				= 0.0f;
    float wDist_enemy		= 0.0f;
    float wDot_enemy		= 0.0f;
    float wDist_player		= 0.0f;
    float wTotal			= 0.0f;
 
	
}
