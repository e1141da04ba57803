import java.util.ArrayList;

/**
 * Sniper behavior that adds the configured targets' objects to the AI's enemies and marks them
 * recognized.
 */
public class bhv_Snipe extends ChromeBehavior {

    public EnumMotionSpeeds cStance = new EnumMotionSpeeds(EnumMotionSpeeds._CRAWL);            // Position where the sniper will hiding.                
    public ControlObject cObservedPoint = null;             // Point in a space that sniper will keep wathing.               
    public Condition cStartFireCondition = null;            // description: This condition enable sniper fire to assign enemy.
    public boolean bCanThrowGrenades = true;                // Sniper attacks with help of throwing grenades.
    public Condition cEndCondition = null;

    public IDestroyTarget cTarget = null;                   // The target to be destroed.
    public IDestroyTarget[] aTargets = null;                // The targets to be destroed.
    public boolean bForgetAboutPreviousTargets = false;     // When activity starts AI can remove active targets from list.
    protected ArrayList allTargets = null;                  // All targets gathered from cTarget and aTargets.

    public bhv_Snipe() {
        // The target list is saved with the game, and SGUpdate rebuilds it after a load.
        bSG = true;
        m_ValidScenarios.SetBit(EditorSnipe._ID);
    }

    public void OnCreate() {
        super.OnCreate();
    }

    /** When behavior starts to be active it makes AI to add enemys to list (to destroy them). */
    public void StartActivity(AIController ai) {
        if (allTargets == null) {
            FindAllTargets();
        }

        if (bForgetAboutPreviousTargets) {
            // When set, earlier editor enemies are cleared before these targets are added.
            ai.RemoveAllEditorEnemies(false);
        }

        for (int i = 0; i < allTargets.size(); i++) {
            if (allTargets.get(i) != null) {
                AddObjectsToDestroy(ai, (IDestroyTarget)allTargets.get(i));
            }
        }
    }

    /** Function collects all targets to be destroyed by AI. */
    protected void FindAllTargets() {

        // Always rebuilt from scratch, so cTarget and aTargets are read fresh and nulls are
        // skipped.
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

    /** 
     * Adds the objects of the target to the AI's enemies and recognizes them.
     * 
     * @param  ai - active AI
     * @param  clocalTarget - target to destroy
     */
    protected void AddObjectsToDestroy(AIController ai, IDestroyTarget clocalTarget) {
        if (clocalTarget == null) {
            return;
        }

        ChromeActor[] objectsToDestroy = clocalTarget.GetObjectsToDestroy();

        if (objectsToDestroy != null) {
            for (int i = 0; i < objectsToDestroy.length; i++) {
                if (objectsToDestroy[i] != null) {
                    // Enemies that AddEnemy does not return an info for are skipped instead of
                    // being recognized.
                    EnemyInfo enemyInfo = ai.AddEnemy(objectsToDestroy[i], true);

                    if (enemyInfo != null) {
                        ai.RecognizeEnemy(enemyInfo);
                    }
                }
            }
        }
    }

    public void SGUpdate() {
        super.SGUpdate();
 
        // The list is rebuilt instead of being restored, so it always matches the current cTarget
        // and aTargets.
        FindAllTargets();
    }
}
