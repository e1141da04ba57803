/**
 * Queues an idle animation for an AI when the scenario is prepared. A roll below m_nGunAnimProb
 * percent tries a three-part weapon sequence first. Otherwise, or when the active weapon does not
 * qualify, one animation comes from the rare, medium or frequent pool. The chosen tasks are added
 * before the base PrepareScenario runs.
 */
public class IdlePlayAnim extends Scenario {

    /**
     * Takes the next value of the shared _NUM_OF_SCENARIOS counter when the class initializes,
     * giving this scenario its own bit index for GetID and for generator bit sets.
     */
    static int _ID = _NUM_OF_SCENARIOS++;

    // frequently played idle animation IDs
    static final int m_aIdleFreq[] = {43, 54, 55, 62};

    // medium frequency idle animation IDs
    static final int m_aIdleMed[] = {63, 64};

    // rarely played idle animation IDs
    static final int m_aIdleRare[] = {42, 56, 65, 66, 67};

    public int m_nGunAnimProb;
    public IdlePlayAnim() { m_nGunAnimProb = 15; };

    public int m_nRareAnimProb = 25;
    public int m_nMedAnimProb = 30;

    @Override
    void PrepareScenario(AIController ai) {
        if (GameObject.RandomInt(100) < m_nGunAnimProb) {
            if (!TryToPlayGunAnim(ai)) {
                PlayRandomIdleAnim(ai);
            }
        }
        else {
            PlayRandomIdleAnim(ai);
        }
        super.PrepareScenario(ai);
    }

    private void PlayRandomIdleAnim(AIController ai) {
        int aAnims[];
        int nAnimID;
        int nRand = GameObject.RandomInt(100);
        // Thresholds are cumulative: a roll of 0 to 24 picks rare only if calm idle animations are
        // allowed, and any roll below 30 otherwise picks medium. So a roll of 10 with calm
        // animations disallowed still falls to the medium pool.
        if ((nRand < m_nRareAnimProb) && ai.CanPlayCalmIdleAnims()) {
            aAnims = m_aIdleRare;
        } else if (nRand < m_nMedAnimProb) {
            aAnims = m_aIdleMed;
        } else {
            aAnims = m_aIdleFreq;
        }
        // The index is drawn over the chosen array's length, so pools of different sizes share the
        // same code.
        nAnimID = GameObject.RandomInt(aAnims.length);
        ai.AddTask(new TaskPlayAnim(aAnims[nAnimID]));
    }

    private boolean TryToPlayGunAnim(AIController ai) {
        Weapon wpn = ai.GetActiveWeapon();
        if (wpn != null) {
            // Only weapon types 2, 3 and 4 qualify; a null weapon or any other type returns false
            // so the caller falls back to a plain idle animation.
            if (wpn.nType == 3 || wpn.nType == 2 || wpn.nType == 4) {
                ai.AddTask(new TaskPlayAnim(72));
                // The middle step is 73 or 74 by a two-way roll, with a second argument of 2 plus
                // RandomInt(3), placed between the fixed opening 72 and closing 75.
                ai.AddTask(new TaskPlayAnim(GameObject.RandomInt(2) < 1 ? 73 : 74, 2 + GameObject.RandomInt(3)));
                ai.AddTask(new TaskPlayAnim(75));
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Idle Play Anim";
    }

    @Override
    int GetID() {
        return _ID;
    }
}
