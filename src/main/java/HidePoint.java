public class HidePoint extends Waypoint
{
// a list of other hide points, in immediate visibility
   HidePoint[] m_aNearHidePoints = null;

   public EnumPosture m_nPosture = new EnumPosture(1);


	HidePoint()
		{
		bSG				 = false;
		iRenderType		 = 0;
		EditorMeshName = "Data/interface/hidepoint.3da";
		}



	public void OnCreate(){
		super.OnCreate();
	}

	public void OnEditorObjectAdd(ControlObject[] aSelectedObject){
		super.OnEditorObjectAdd(aSelectedObject);
	}

	public void OnEditorObjectDel(){
		super.OnEditorObjectDel();
	}

	public boolean UpdateDataByMatrix(){
		return false;
	}

	public boolean UpdateMatrixByData(){
		return false;
	}



	// maps the posture value to an actor motion state, -1 if unknown
	public byte GetMotionState()
	{
	// Postures 0, 1 and 2 map to motion states 2, 3 and 5; any other posture value returns -1. The
	// default posture 1 yields 3.
	byte bRet = -1;
	switch( m_nPosture.nValue )
		{
		case 0:		bRet = 2;		break;
		case 1:		bRet = 3;		break;
		case 2:		bRet = 5;		break;
		}
	return bRet;

	}	
}
