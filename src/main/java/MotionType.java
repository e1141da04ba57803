/**
 * Abstract GameObject base that reports critical, ignores SetCritical and enables path finding.
 */
public abstract class MotionType extends GameObject
{
  public MotionType() {
  }
	public boolean	IsCritical() {
  	  return true ;
  }

	public void 	SetCritical(boolean blocalCritical){
	}

	public boolean GetUsePathFinding() {
	  return true;
	}

}
