/**
 * Object with seats that pawns get into and out of (vehicles and manned guns).
 */
public interface ISeatVehicle
{
	SeatInfo GetFirstFreeSeat(int nPassengerRole);

	Vector GetCheckedPosToGetOut(SeatInfo info);

	/**
	 * Called when the pawn has taken the seat; PawnGotOut is its counterpart.
	 */
	void PawnGotIn(SeatInfo info, Pawn pawn);

	void PawnGotOut(SeatInfo info, Pawn pawn);

	void TurnOffPassengersCollisions();

	void TurnOnPassengersCollisions();
}
