import java.util.ArrayList;

public class mt_Bogurodzica extends ChromeMotionType {

    public IDestroyTarget cTarget = null;                   // The target to be destroed.
    public IDestroyTarget[] aTargets = null;                // The targets to be destroed.
    public float fTime = 60.f;                              // Seconds until the next waypoint activity; negative means never.
    public boolean bForgetAboutPreviousTargets = false;     // When activity starts AI can remove active targets from list.
    public ArrayList allTargets = null;                     // All targets gathered from cTarget and aTargets.
  
    public mt_Bogurodzica() {
        bSG = true;
        m_ValidScenarios.SetAllBits();
        // Valid in every scenario that is not an editor one, except the shooting and running ones
        // cleared below.
        m_ValidScenarios.CalcIntersectionWithComplement(Scenario._EDITOR_SCENARIOS);
        m_ValidScenarios.ClearBit(RunZigZagShoot._ID);
        m_ValidScenarios.ClearBit(RunZigZag._ID);
        m_ValidScenarios.ClearBit(Reload._ID);
        m_ValidScenarios.ClearBit(RunStraightAheadShoot._ID);
        m_ValidScenarios.ClearBit(StrafeShoot._ID);
        m_ValidScenarios.ClearBit(StandShoot._ID);
        m_ValidScenarios.ClearBit(RetreatShoot_W._ID);
    }

    /** When behavior starts to be active it makes AI to add enemys to list (to destroy them). */
    public void StartActivity(AIController ai) {
        // Enemy object to destroy specified with member 'cTarget'.
        if (allTargets == null) {
            allTargets = new ArrayList();
            if (cTarget != null) {
                allTargets.add(cTarget);
            }
            if (aTargets != null) {
                for (int i = 0; i < aTargets.length; i++) {
                    if (aTargets[i] != null) {
                        allTargets.add(aTargets[i]);

                    }
                }
            }
        }
        //Forgetting about all enemies.
        if (bForgetAboutPreviousTargets) {
            ai.RemoveAllEditorEnemies(false);
        }

        // StartActivity fills allTargets only when it is null, so a list loaded from a save is
        // used as it is.
        for (int i = 0; i < allTargets.size(); i++) {
            AddObjectsToDestroy(ai, (IDestroyTarget)allTargets.get(i));
        }

        if (fTime < 0.f) {
            // A negative time becomes the largest float, so the next waypoint activity is never
            // reached in practice.
            fTime = Float.MAX_VALUE;
        }
        ai.CallMethodIn("ServeNextWaypointActivity", fTime);
    }

    /** Cancels the scheduled call of ServeNextWaypointActivity */
    public void StopActivity(AIController ai) {
        ai.DisableCallMethod("ServeNextWaypointActivity");
    }

    /** 
     * Adds the objects of the target to the AI's enemies and recognizes them.
     * 
     * @param  ai - active AI
     * @param  clocalTarget - target to destroy
     */
    void AddObjectsToDestroy(AIController ai, IDestroyTarget clocalTarget) {
        if (clocalTarget == null) {
            return;
        }

        ChromeActor[] objectsToDestroy = clocalTarget.GetObjectsToDestroy();

        if (objectsToDestroy != null) {
            for (int i = 0; i < objectsToDestroy.length; i++) {
                if (objectsToDestroy[i] != null) {
                    EnemyInfo enemyInfo = ai.AddEnemy(objectsToDestroy[i], true);

                    if (enemyInfo != null) {
                        ai.RecognizeEnemy(enemyInfo);
                    }
                }
            }
        }
    }

    //--------------------------------------------------------------
    //	Function name:	mt_Bogurodzica::SGLoadChunk							
    //	Description:	Wczytuje objekt ze stanem gry
    //--------------------------------------------------------------

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[mt_Bogurodzica.SGLoadChunk]\n");
        FileChunk cFC;
        cFC = GameObject.LoadChunk(cParentFC);

        switch (cFC.GetID()) {
            case 1681:
                super.SGLoadChunk(cFC);
                int nSize = cFC.LoadInt();
                // -1 marks a list that was never built, so StartActivity will build it again from
                // cTarget and aTargets.
                if (nSize != -1) {
                    allTargets = new ArrayList(nSize);
                    for (int i = 0; i < nSize; i++) {
                        allTargets.add(cFC.LoadObjectRef());
                    }
                } else {
                    allTargets = null;
                }
                break;
        }
        cFC.delete();
    }

    //--------------------------------------------------------------
    //	Function name:	mt_Bogurodzica::SGSaveChunk							
    //	Description:	Zapisuje objekt ze stanem gry
    //--------------------------------------------------------------

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[mt_Bogurodzica.SGSaveChunk]\n");
        // The chunk id must match the one checked in SGLoadChunk; other ids are read and ignored.
        FileChunk cFC = NewChunk(1681, cFCParent);

        super.SGSaveChunk(cFC);

        if (allTargets != null) {
            cFC.SaveInt(allTargets.size());
            for (int i = 0; i < allTargets.size(); i++) {
                // Every entry must implement ISaveGame, or the cast fails during saving.
                cFC.SaveObjectRef((ISaveGame)allTargets.get(i));
            }
        } else {
            cFC.SaveInt(-1);
        }
        cFC.delete();
    }
}
