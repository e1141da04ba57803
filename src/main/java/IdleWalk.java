public class IdleWalk extends Scenario {
    
    static int _ID = _NUM_OF_SCENARIOS++;
    
    static float _MIN_GOTO_TIME = 2.0f;
    static float _MAX_GOTO_TIME = 5.0f;
    
    static float _MIN_GOTO_DISTANCE = 150.0f;
    static float _MAX_GOTO_DISTANCE = 450.0f;
    
    @Override
    void PrepareScenario(AIController ai) {
        // Get a new destination
        Vector vDestPosVol = MathUtils.CalcRandomMoveVolatile (_MIN_GOTO_DISTANCE, _MAX_GOTO_DISTANCE);
        vDestPosVol.Add((ai.GetMesh().GetPositionVectorVolatile()));
        
        //Add a turn task with the moving animation to init the walk anim and turn to the dest pos
        ai.AddTask (new TaskMotionStateChange ((byte) 4));
        // Meshes that cannot turn while moving must face the destination before the goto starts.
        if (!ai.GetMesh().bCanTurnWhileMoving) {
            ai.AddTask (new TaskTurnAtPos (vDestPosVol));
        }
        
        // Add goto
        ai.AddTask(new TaskGotoPos(vDestPosVol, GameObject.RandomFloat(_MIN_GOTO_TIME, _MAX_GOTO_TIME)));    
        super.PrepareScenario(ai);
    }
    
    @Override
    public String toString() {
        return "Idle Walk";
    }
    
    @Override
    int GetID() {
        return _ID;
    }
}
