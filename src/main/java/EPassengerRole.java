/**
 * Names of the seat roles (SeatInfo role): 0 driver, 1 gunner (the seat that controls a
 * vehicle's cannon), 2 passenger; 3 stands for any role in seat queries (Vehicle.GetFirstFreeSeat),
 * and the crew seats of the stationary guns use higher numbers (4, 7).
 */
public class EPassengerRole
{
	private static final String[] aRoleNames = { "Driver", "Gunner", "Passenger", "Any" };

	static String GetRoleName(int nRole)
	{
		// Other numbers, the crew roles and negatives, come out as "Role 4" and so on.
		if (nRole >= 0 && nRole < aRoleNames.length)
			return aRoleNames[nRole];
		return "Role " + nRole;
	}

	/**
	 * The localised role name for the seat's tip, looked up as "&SEAT_<ROLE>&".
	 */
	static String GetRoleNameForTip(int nRole)
	{
		// Role 2 gives "&SEAT_PASSENGER&", and role 4 gives "&SEAT_ROLE_4&".
		String sName = GetRoleName(nRole).toUpperCase().replace(' ', '_');
		return Text.Get("&SEAT_" + sName + "&");
	}
}
