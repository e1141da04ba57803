/**
 * Scene module that fades in from black when created and plays movies either once (cMovie) or as a
 * repeating loop (cMovieLoop). Starting either kind deletes the other, so only one is ever held.
 * StopMovie raises m_bMovieStopped so the next OnEndMovie is swallowed rather than run as a normal
 * ending.
 */
public class Chrome3DSceneModule extends ChromeModule
{
  Movie cMovieLoop = null;

  Movie cMovie = null;

  boolean m_bMovieStopped = false;

  Movie cStartMovie = null;

  public void OnCreate()
  {
    super.OnCreate();
    // StartFadeState's OnEnter forces the screen black and then fades in over 3 seconds.
    SetState("StartFadeState");
    TimerStart();
  }

  public void OnPostCreate()
  {
    super.OnPostCreate();
  }

  void SartPlayingAnims()
  {
  }

  void DeleteLaterHoloMesh()
  {
  }

  public void OnActivate()
  {
  }

  /**
   * A looping movie reports that it cannot be stopped; with no loop the answer is true.
   */
  boolean CanStopMovie()
  {
    if(cMovieLoop == null)
      return true;
    return false;
  }

  public void OnDeactivate()
  {
  }

  // do nothing
  protected void MovieCreateSubtitles()
  {
  }

  // do nothing
  protected void MovieDestroySubtitles()
  {
  }

  void OnChangeResolution()
  {
    super.MovieDestroyView();
    MovieCreateView();
  }

  public void PlayMovie(int nMovie, GameObject cObj, String sMethod)
  {
    // StopMovie sets m_bMovieStopped, so the interrupted movie's end is ignored rather than
    // handled as finished.
    if(IsMoviePlaying())
      StopMovie();
    if(cMovie != null)
      cMovie.delete();

    cMovie = (Movie) CreateObject("Movie");
    cMovie.fWorldFadeIn = 0.00f;
    cMovie.fWorldFadeOut = 0.00f;
    cMovie.fMovieFadeIn = 0.00f;
    cMovie.fMovieFadeOut = 0.00f;
    cMovie.nMovie = nMovie;
    cMovie.Play(cObj, sMethod);
    cMovie.bLeaveLastFrame = true;
    // Dropping the loop here means LoopMovieEnded finds null and does not restart it.
    if(cMovieLoop != null)
      cMovieLoop.delete();
    cMovieLoop = null;
  }

  public void PlayMovieLoop(int nMovie)
  {
    if(IsMoviePlaying())
      StopMovie();
    if(cMovieLoop != null)
      cMovieLoop.delete();
    if(cMovie != null)
      cMovie.delete();
    cMovie = null;
    // cMovie is deleted here, and the field is cleared.
    cMovieLoop = (Movie) CreateObject("Movie");
    cMovieLoop.fWorldFadeIn = 0.00f;
    cMovieLoop.fWorldFadeOut = 0.00f;
    cMovieLoop.fMovieFadeIn = 0.00f;
    cMovieLoop.fMovieFadeOut = 0.00f;
    cMovieLoop.nMovie = nMovie;
    // When the movie ends it calls LoopMovieEnded on this module, which replays it for as long as
    // cMovieLoop is set.
    cMovieLoop.Play(this, "LoopMovieEnded");
  }

  public void LoopMovieEnded()
  {
    if(cMovieLoop != null)
      cMovieLoop.Play(this, "LoopMovieEnded");
  }

  protected void MovieCreateView(){
    // A zero id means no view exists yet, so the full-screen view is added once and reused on
    // later calls.
    if(iMovieViewID == 0){
      iMovieViewID = AddView(null, 0.00f, 0.00f, 1.00f, 1.00f);
    }
    ForceClearView(iMovieViewID, true);
    ListenerOnViewActive(iMovieViewID, true);
    SetMovieView(iMovieViewID);
  }

  protected void MovieDestroyView(){
  }

  public void OnEndMovie()
  {
    // Koniec filmu wywo³any przez StopMovie jest pomijany
    if(!m_bMovieStopped)
    {
      TimerSetSmoothing(0);
      super.SuperOnEndMovie();
      // cMoviePlaying is notified once and then cleared, so a later end does not notify it again.
      bMoviePlaying = false;
      if(cMoviePlaying != null)
      {
        cMoviePlaying.OnMovieEnd();
        cMoviePlaying = null;
      }
    }
    else
      m_bMovieStopped = false;
  }

  public void StopMovie()
  {
    // The flag is set before the base call so that OnEndMovie sees it, and OnEndMovie resets it.
    m_bMovieStopped = true;
    super.StopMovie();
  }

  void InitBlackMovieBelts()
  {
  }

  void ShowBlackMoviesBelts()
  {
  }

  void HideBlackMoviesBelts()
  {
  }

  void ReleaseBlackMoviesBelts()
  {
  }

  public class StartFadeState
    extends ChromeModule.FadeScene
  {
    public StartFadeState() {
      super();
    }

    public void OnEnter(){
      super.OnEnter();
      // Forcing black first makes the 3-second fade start from a fully black screen.
      Chrome3DSceneModule.this.FadeForceBlack();
      FadeIn(3.00F);
    }
  }

  public void Show(){
    SetRenderFlag(true);
  }

  public void Hide(){
    SetRenderFlag(false);
  }
}
