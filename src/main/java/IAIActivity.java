/**
 * An activity that AI can start and stop on a controller, flying transporter, jet or bomber,
 * exposing its scenarios as a BitVector.
 */
public interface IAIActivity
{
    public BitVector GetScenariosVector ();
    public void StartActivity (AIController cController);
    public void StopActivity (AIController cController);
    public void StartActivity (FlyingTransporter Transporter);
    public void StopActivity (FlyingTransporter Transporter);
    public void StartActivity (JetBase Jet);
    public void StopActivity (JetBase Jet);
    public void StartActivity (BomberBase Bomber);
    public void StopActivity (BomberBase Bomber);
}
