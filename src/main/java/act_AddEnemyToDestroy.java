/*
 * Runs as an editor-placed action that gives each listed AI a set of enemies to destroy. The first
 * invocation merges cTarget and the non-null entries of aTargets into allTargets, and later calls
 * reuse that list. Each AI can optionally have its editor enemies cleared. Then every object
 * returned by each target's GetObjectsToDestroy is added to each AI as an enemy and recognized.
 */
import java.util.ArrayList;

public class act_AddEnemyToDestroy extends Action {

    public IDestroyTarget       cTarget;
    public IDestroyTarget[]     aTargets;
    public boolean              bForgetAboutPreviousTargets;
    public ArrayList            allTargets;
    
    public NewAI[] cAIs;

    public act_AddEnemyToDestroy() {
        sEditorComment = "Action of setting one or more AIs their enemy to destroy";
        cTarget = null;
        aTargets = null;
        bForgetAboutPreviousTargets = false;
        allTargets = null;
        cAIs = null;
    }

    @Override
    public void InvokeAction() {

        if ((cAIs == null) || (cAIs.length == 0)) {
            return;
        }

        // Built only once; changes to cTarget or aTargets after the first invocation are ignored.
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

        // Clearing happens before any adding, so the AI keeps only this action's targets among its
        // editor enemies.
        if (bForgetAboutPreviousTargets) {
            for (int i = 0; i < cAIs.length; i++) {
                if (cAIs[i] != null) {
                    cAIs[i].GetController().RemoveAllEditorEnemies(false);
                }
            }
        }

        for (int i = 0; i < cAIs.length; i++) {
            for (int j = 0; j < allTargets.size(); j++) {
                // Null AIs are skipped for every target.
                if (cAIs[i] != null) {
                    AddObjectsToDestroy(cAIs[i].GetController(), ((IDestroyTarget) allTargets.get(j)));
                }
            }
        }
    }
    
    /**
     * Skips a null target, a null array and null entries. RecognizeEnemy runs only when AddEnemy
     * returns a non-null EnemyInfo.
     */
    void AddObjectsToDestroy (AIController ai, IDestroyTarget clocalTarget) {
        if (clocalTarget == null) return;
        
        ChromeActor[] objectsToDestroy = clocalTarget.GetObjectsToDestroy();
        if (objectsToDestroy != null) {
            for (int i = 0; i < objectsToDestroy.length; i++) {
                if (objectsToDestroy[i] != null) {
                    EnemyInfo info = ai.AddEnemy(objectsToDestroy[i], true);
                    if (info != null) {
                        ai.RecognizeEnemy(info);
                    }
                }
            }
        }
    }
}
