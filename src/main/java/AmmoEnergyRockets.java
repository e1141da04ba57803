/**
 * The ammo type, names and counts are all inherited from AmmoEnergy.
 */
public class AmmoEnergyRockets extends AmmoEnergy
{
	AmmoEnergyRockets()
	{
		super();
		// all base settings are done in parent class!
	}

    public void OnCreate()
    {
        super.OnCreate();
        GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }
}
