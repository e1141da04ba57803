/**
 * Result of a waypoint-system path search: the number of waypoint steps and of real path steps.
 */
public class FindPathInfo
{
	/**
	 * Both counts start at 0 and are read through the getters.
	 */
	int iWPSteps = 0;

	int iRealSteps = 0;

	public FindPathInfo()
	{
	}

	int GetWPSteps()
	{
		return iWPSteps;
	}

	int GetRealSteps()
	{
		return iRealSteps;
	}
}
