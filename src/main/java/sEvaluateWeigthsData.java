/**
 * Input bundle of positions, weights defaulting to 1 and desired distances defaulting to -1.
 */
public class sEvaluateWeigthsData
{
	
	Vector vPosition_agent = null;  float wBusy 		= 1.0f;
    float wDist_enemy 		= 1.0f; 
    float wDot_enemy 		= 1.0f;
    float wDist_player 		= 1.0f;
	float fDesiredDist_enemy = -1;
	Vector vPosition_enemy = null;
	float fDesiredDist_toFollow = -1;
    Vector vPosition_toFollow = null;


	
}
