/**
 * Networked variant of Speeder with its own mesh, health, occupant damage factors and indicator
 * position. Its OnCreate sets the driver seat's begin radius again after the base setup.
 */
public class SpeederNet extends Speeder
{
SpeederNet()
	{
	MeshName = "Data/Meshes/Vehicles/scigacz.3da";
	m_fOccupantsDamageMaxHealthMulOnCrash = 1.0f;
	m_fOccupantsBlastDamageMul = 0.19f;
	fHealth = 1100;
	m_vIndicatorFXPositionerPos = new Vector(0, 220, 0);
	}

// ******************************************************************************
// ******************************************************************************
void OnCreate()
	{
	super.OnCreate();
	m_cSeatInfo.m_fBeginPosRadius = 1000;
	}

}	// class SpeederNet
