/**
 * Base motion type that also serves as an AI activity, holding a BitVector of valid scenarios that
 * GetScenariosVector returns. All Stop overloads and the AIController Start do nothing. Start for
 * JetBase, BomberBase and FlyingTransporter writes a crash-log message unless a subclass overrides
 * it.
 */
public abstract class ChromeMotionType extends MotionType
        implements IAIActivity
{



    BitVector m_ValidScenarios;

    ChromeMotionType()
    {
        m_ValidScenarios = new BitVector();
    }



    public BitVector GetScenariosVector()
    {
        return m_ValidScenarios;
    }

    public void StartActivity(AIController ai)
    {
    }

    public void StopActivity(AIController ai)
    {
    }

    public void StopActivity(JetBase vehicle)
    {
    }

    public void StartActivity(JetBase vehicle)
    {
        CrashLog("This vehicle doesn't support this kind of activity\n");
    }

    public void StopActivity(BomberBase vehicle)
    {
    }

    public void StartActivity(BomberBase vehicle)
    {
        CrashLog("This vehicle doesn't support this kind of activity\n");
    }

    public void StartActivity(FlyingTransporter vehicle)
    {
        CrashLog("This vehicle doesn't support this kind of activity\n");
    }

    public void StopActivity(FlyingTransporter vehicle)
    {
    }
}
