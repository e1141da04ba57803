/**
 * Builds the rocket smoke effects as a chain of calls. Each Sequence names an effect and gives its
 * length, then each Expl is followed by texture, duration, blend and keyframe calls. Every v(...)
 * follows a Size, Position, Alpha or rotation call and gives one of its values. For example,
 * eleven Alpha values step from 1.0 to 0.0 in tenths.
 */
public class FXRocketSmoke extends FX
{


  FXRocketSmoke()
  {
    //drift away
    Sequence("FXRocketSmoke");
    SeqDuration(3000.0);

    // FXRocketSmoke has two alike elements that differ only in Position. The first moves from 25
    // to 50 on the second coordinate and the second from 0 to 25, so the two puffs stay 25 apart.
    Expl();
    Texture("tfxnSmoke5");
    Duration(3000.0);
    BlendMode(0);
    TowardsToCamera(1);
    Size();       v(30.0, 30.0);   v(90.0, 90.0);  v(100.0, 100.0);
    Position();   v(0.0, 25.0, 0.0);  v(0.0, 50.0, 0.0);
    Alpha();      v(1.0f);  v(0.9);  v(0.8);  v(0.7);  v(0.6);  v(0.5f);  v(0.4);  v(0.3);  v(0.2);  v(0.1);  v(0.0f);
    RandomRotation();  v(0,0,0);  v(0,0,350);

    Expl();
    Texture("tfxnSmoke5");
    Duration(3000.0);
    BlendMode(0);
    TowardsToCamera(1);
    Size();	      v(30.0, 30.0);	 v(90.0, 90.0);	  v(100.0, 100.0);
    Position();	  v(0.0, 0.0, 0.0);	 v(0.0, 25.0, 0.0);
    Alpha();	    v(1.0f);    v(0.9);   v(0.8);	v(0.7);	v(0.6);  v(0.5f);	v(0.4);  v(0.3);	v(0.2);	v(0.1);	v(0.0f);
    RandomRotation();	v(0,0,0);	v(0,0,350);

    Sequence("FXRocketSmoke2");
    SeqDuration(3000.0);

    Expl();
    Texture("tfxnSmoke2");
    Duration(3000.0);
    BlendMode(0);
    TowardsToCamera(1);
    // FXRocketSmoke2 is fainter and smaller: alpha starts at 0.2 and Size grows only from 10 to
    // 40.
    Size();         v(10.0, 10.0);   v(40.0, 40.0);
    Position();     v(0.0, 0.0, 0.0);  v(0.0, 50.0, 0.0);
    Alpha();        v(0.2);  v(0.1);  v(0.0f);
    RandomRotation();  v(0,0,0);  v(0,0,350);


    //smoke at the fired
    Sequence("FXRocketSmokeFirst");
    SeqDuration(300.0);
    Expl();




    Texture("tfxnSmoke3");
    Duration(300.0);
    BlendMode(0);
    TowardsToCamera(1);
    // Unlike most other sequences here, FXRocketSmokeFirst shrinks, from 200 to 50, and it lasts
    // only 300.0.
    Size();	      v(200.0, 200.0);	 v(100.0, 100.0);	v(50.0, 50.0);
    Position();	  v(0.0, 0.0, 0.0);	 v(0.0, 10.0, 0.0);
    Alpha();	    v(1.0f);	   v(0.0f);
    RandomRotation();	v(0,0,0);	v(0,0,350);


    Sequence("FXRocketHEXSmoke");
    SeqDuration(500.0);

    Expl();
    Texture("tfxnSmoke3");
    Duration(500.0);
    BlendMode(0);
    TowardsToCamera(1);
    Size();         v(30.0, 30.0);   v(110.0, 110.0); v(150.0, 150.0);
    Position();     v(0.0, 0.0, 0.0);  v(0.0, 50.0, 0.0);
    Alpha();        v(1.0f);         v(0.0f);
    RandomRotation();  v(0,0,0);  v(0,0,350);


    Sequence("FXRocketFFSmoke");
    SeqDuration(500.0);

    Expl();
    Texture("FXTexOgon1");
    Duration(500.0);
    // FXRocketFFSmoke repeats the FXRocketHEXSmoke sizes and timing, but it uses FXTexOgon1 with
    // BlendMode 1 and has no RandomRotation step.
    BlendMode(1);
    TowardsToCamera(1);
    Size();         v(30.0, 30.0);   v(110.0, 110.0); v(150.0, 150.0);
    Position();     v(0.0, 0.0, 0.0);  v(0.0, 50.0, 0.0);
    Alpha();        v(1.0f);         v(0.0f);



    Sequence("FXClusterPieceSmoke");
    SeqDuration(1500.0);

    Expl();
    Texture("FXTexGroundGrenadeExpl");
    // This Duration of 500.0 is a third of the 1500.0 SeqDuration. Size rises from 5 to 30, then
    // falls to 10.
    Duration(500.0);
    BlendMode(1);
    TowardsToCamera(1);
    Size();         v(5.0, 5.0);   v(30.0, 30.0); v(10.0, 10.0);
    Position();     v(0.0, 0.0, 0.0);
    Alpha();        v(1.0f);         v(0.0f);




    Sequence("FXRocketCombSmoke");
    SeqDuration(3000.0);

        Expl();
        Texture("FXTexOgon1");
        Duration(3000.0);
        BlendMode(0);             //Transparent
        TowardsToCamera(1);       //(sprite always to the camera)
        Size();	       v(30.0, 30.0);	 v(300.0, 300.0);
        Position();	   v(0.0, 0.0, 0.0);
        Alpha();	     v(1.0f);	    v(0.0f);
        // Rotation is used here rather than RandomRotation, with the same end values of 0 and 350.
        // Size grows tenfold, from 30 to 300, over 3000.0.
        Rotation();    v(0,0,0);	 v(0,0,350);



  }
}
