/**
 * Huey variant whose creation first sets its wreck mesh name.
 */
public class Mi4 extends Huey
{

	public void OnCreate()
	{
		m_sWreckMeshName = "mi4_destro.3da";
		super.OnCreate();
	}
}
