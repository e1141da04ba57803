/**
 * A candidate target found in a view cone, with the dot product between the view direction and
 * the direction to it. Sorting puts the one nearest the view axis (largest dot) first.
 */
public class TargetObject implements Comparable
{
	ControlObject	cObject	= null;
	float			fDot	= 0;

	TargetObject()
	{
	}

	void SetValues(ChromeActor cActor, float fDotValue)
	{
		cObject = cActor;
		fDot = fDotValue;
	}

	public int compareTo(Object o)
	{
		float fOtherDot = ((TargetObject)o).fDot;
		// Sorting is by fDot from high to low, so dots 0.9 and 0.5 put 0.9 first. A NaN dot
		// compares equal to every other dot.
		if (fDot > fOtherDot)
			return -1;
		if (fDot < fOtherDot)
			return 1;
		return 0;
	}
}
