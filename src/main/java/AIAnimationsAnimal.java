/**
 * Animation set of an animal: 0 idle, 3 walk, 4 and 5 turning, 6-10 their aggressive variants,
 * 11 run, 12 and 13 attack, 14 hit, 15 death.
 */
public class AIAnimationsAnimal extends AIAnimations
{
	static final int _ANIMAL_ANIMS_NUM = 16;

	/**
	 * nAnimsNum slots; 0 or less gives the animal table size.
	 */
	AIAnimationsAnimal(int nAnimsNum)
	{
		// A count of 0 or less gives 16 slots, not the human table's 176.
		super(nAnimsNum > 0 ? nAnimsNum : _ANIMAL_ANIMS_NUM);
	}
}
