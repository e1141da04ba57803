  /**
   * Builds a catalogue of named visual effects inside one constructor by calling builder methods
   * inherited from FX. None of the calls returns a value, so their order is the whole structure.
   * Sequence, ParticleSystem and Trace start a named entry. Expl, Particle and ParticleTail start
   * an element within it, and each property call such as Size, Position, Rotation or Alpha takes
   * the v(...) keys listed after it. Most entries are hand-placed sprite layers, while
   * fxnJetBomb1, fxnJetBomb1000, fxnTankBlow2, fxnRocketBlow, fxnSmokeX, fxnTrainSparks and
   * fxnPlaneShooting compute their elements in loops from local values.
   */
  public class FXNew extends FX
  {

   /**
    * Every effect is defined when the object is constructed, one entry after another. The
    * constructor takes no input and returns nothing, so its only output is the sequence of
    * inherited calls. Locals declared for one generated sequence stay in scope until the end of
    * the constructor, which is why each later generated sequence declares its own names, such as
    * riseStepAlt, fRadRocket or fRadSmoke, instead of reusing earlier ones.
    */
   FXNew()
   {
    // fxnFire1 stacks one smoke puff, which lasts the full 1500 ms of SeqDuration, with five flame
    // sprites of 750 ms each, so the flames end halfway through the sequence. The five flames
    // differ only in their end height (70, 75, 70, 72.5 and 77.5) and in their rotation range
    // (±170 for the first two, ±50 for the last three), so their tops finish at slightly different
    // heights.
    Sequence("fxnFire1");
    SeqDuration(1500f);

    // The smoke layer rises 400 units from the origin, and RandomAnimSize is given the two size
    // pairs 100 by 200 and 200 by 400. Its alpha keys run 0, 0.8, 0.2, 0.1, 0, so it starts and
    // ends fully transparent, with most of its opacity near the start.
    Expl();
     Texture("tfxnSmoke3");
     Duration(1500f);
     BlendMode(0);
     TowardsToCamera(1);
     RandomAnimSize();
      v(100,200);
      v(200,400);
     Position();
      v(0,0,0);
      v(0,400,0);
     Alpha();
      v(0.0f);
      v(0.8);
      v(0.2);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    // Each flame starts 50 units below the origin and ends about 70 above it, so it passes through
    // the anchor point. Alpha falls from 0.5 through 0.1 to 0 with no fade-in, so the flame is
    // visible from its first moment.
    Expl();
     Texture("tfxnFire1");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,70,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("tfxnFire1");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,75,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("tfxnFire1");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,70,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     // From this flame on, the rotation range narrows from -170..170 to -50..50 about the third
     // axis. These narrower flames vary less in angle than the first two.
     RandomRotation();
      v(0,0,-50);
      v(0,0, 50);

    Expl();
     Texture("tfxnFire1");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      // The end height of 72.5 sits between the 70 and 75 of the other flames, spreading the five
      // tops across 70 to 77.5.
      v(0,72.5,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-50);
      v(0,0, 50);

    Expl();
     Texture("tfxnFire1");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,77.5,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-50);
      v(0,0, 50);

   // fxnFire2 repeats fxnFire1 value for value, except that its five flames use tfxnFire2. Editing
   // one sequence without the other leaves the two out of step.
   Sequence("fxnFire2");
   SeqDuration(1500f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(1500f);
     BlendMode(0);
     TowardsToCamera(1);
     RandomAnimSize();
      v(100,200);
      v(200,400);
     Position();
      v(0,0,0);
      v(0,400,0);
     Alpha();
      v(0.0f);
      v(0.8);
      v(0.2);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("tfxnFire2");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,70,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("tfxnFire2");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,75,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("tfxnFire2");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,70,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-50);
      v(0,0, 50);

    Expl();
     Texture("tfxnFire2");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,72.5,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-50);
      v(0,0, 50);

    Expl();
     Texture("tfxnFire2");
     Duration(750f);
     BlendMode(1);
     TowardsToCamera(1);
     RandomAnimSize();
      v(50,75);
      v(75,150);
     Position();
      v(0,-50,0);
      v(0,77.5,0);
     Alpha();
      v(0.5f);
      v(0.1);
      v(0.0f);
     RandomRotation();
      v(0,0,-50);
      v(0,0, 50);

    // fxnFire3 is a single 250 ms sprite with one key for each of Size, Position, Rotation and
    // Alpha. Its sprite measures 50 by 100 at the origin and has alpha 0.5.
    Sequence("fxnFire3");
    SeqDuration(250f);

    Expl();
     Texture("tfxnFire5");
     Duration(250f);
     BlendMode(1);
     Size();
      v(50,100);
     Position();
      v(0,0,0);
     Rotation();
      v(0,0,0);
     Alpha();
      v(0.5f);

    // The A smoke sets (fxnSmoke1A, 2A, 3A, 4A and 9A) share one layout of five 3000 ms puffs and
    // differ in texture. fxnSmoke4A also has a higher alpha curve. Within a set, each puff has its
    // own start offset, its own end height (180, 165, 375, 540 and 275) and its own spin end (-50,
    // 90, -80, 70 and -50).
    Sequence("fxnSmoke1A");
    SeqDuration(3000f);

    // This puff grows from 150 to 250 while drifting from (-25,15,-25) to (-10,180,-10). The other
    // four puffs start smaller, at 60 to 100, but reach similar end sizes of 225 to 250, so they
    // grow proportionally more.
    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(150,150);
      v(250,250);
     Position();
      v(-25,15,-25);
      v(-10,180,-10);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // The second puff starts on the axis at (0,30,0) and ends close to it at (5,165,5). It spins
    // the other way from the first puff, towards 90.
    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(100,100);
      v(225,225);
     Position();
      v(0,30,0);
      v(5,165,5);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(225,225);
     Position();
      v(25,60,25);
      v(25,375,25);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // The fourth puff travels furthest, 480 units up (from y 60 to 540). Its x moves from -20 to
    // -30 while z stays at -20, so its drift is not symmetric in x and z.
    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(62,62);
      v(235,235);
     Position();
      v(-20,60,-20);
      v(-30,540,-20);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // The last puff rises straight up along (15,y,15), from y 25 to 275, with no sideways drift.
    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(250,250);
     Position();
      v(15,25,15);
      v(15,275,15);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // fxnSmoke2A is fxnSmoke1A with tfxnSmoke2 in place of tfxnSmoke1. Every size, position,
    // rotation and alpha key is the same.
    Sequence("fxnSmoke2A");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(150,150);
      v(250,250);
     Position();
      v(-25,15,-25);
      v(-10,180,-10);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(100,100);
      v(225,225);
     Position();
      v(0,30,0);
      v(5,165,5);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(225,225);
     Position();
      v(25,60,25);
      v(25,375,25);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(62,62);
      v(235,235);
     Position();
      v(-20,60,-20);
      v(-30,540,-20);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(250,250);
     Position();
      v(15,25,15);
      v(15,275,15);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke3A");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(150,150);
      v(250,250);
     Position();
      v(-25,15,-25);
      v(-10,180,-10);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(100,100);
      v(225,225);
     Position();
      v(0,30,0);
      v(5,165,5);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(225,225);
     Position();
      v(25,60,25);
      v(25,375,25);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(62,62);
      v(235,235);
     Position();
      v(-20,60,-20);
      v(-30,540,-20);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(250,250);
     Position();
      v(15,25,15);
      v(15,275,15);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke4A");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(150,150);
      v(250,250);
     Position();
      v(-25,15,-25);
      v(-10,180,-10);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      // fxnSmoke4A is the one A set with a stronger alpha curve: it peaks at 0.5 and holds 0.3
      // before fading, where the other A sets use 0.3 and 0.1.
      v(0.5f);
      v(0.3);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(100,100);
      v(225,225);
     Position();
      v(0,30,0);
      v(5,165,5);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.5f);
      v(0.3);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(225,225);
     Position();
      v(25,60,25);
      v(25,375,25);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.5f);
      v(0.3);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(62,62);
      v(235,235);
     Position();
      v(-20,60,-20);
      v(-30,540,-20);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.5f);
      v(0.3);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(250,250);
     Position();
      v(15,25,15);
      v(15,275,15);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.5f);
      v(0.3);
      v(0.0f);

    // fxnSmoke9A uses the same five-puff A layout with tfxnSmoke9.
    Sequence("fxnSmoke9A");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(150,150);
      v(250,250);
     Position();
      v(-25,15,-25);
      v(-10,180,-10);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(100,100);
      v(225,225);
     Position();
      v(0,30,0);
      v(5,165,5);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(225,225);
     Position();
      v(25,60,25);
      v(25,375,25);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(62,62);
      v(235,235);
     Position();
      v(-20,60,-20);
      v(-30,540,-20);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(60,60);
      v(250,250);
     Position();
      v(15,25,15);
      v(15,275,15);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // The B sets reuse the A layout with sizes and offsets scaled by four. For example, the second
    // puff grows from 400 to 900 instead of 100 to 225, and it rises from y 120 to 660 instead of
    // 30 to 165. Durations, rotations and alpha keys are unchanged from A.
    Sequence("fxnSmoke1B");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(1000,1000);
     Position();
      v(-100,60,-100);
      // This end height is the one value that breaks the factor of four: it is 750 rather than 4 ×
      // 180 = 720, while x and z, at -40, follow the rule.
      v(-40,750,-40);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(400,400);
      v(900,900);
     Position();
      v(0,120,0);
      v(20,660,20);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(900,900);
     Position();
      v(100,240,100);
      v(100,1500,100);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(248,248);
      v(940,940);
     Position();
      v(-80,240,-80);
      v(-120,2160,-80);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(1000,1000);
     Position();
      v(60,100,60);
      v(60,1100,60);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke2B");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(1000,1000);
     Position();
      v(-100,60,-100);
      v(-40,750,-40);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(400,400);
      v(900,900);
     Position();
      v(0,120,0);
      v(20,660,20);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(900,900);
     Position();
      v(100,240,100);
      v(100,1500,100);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(248,248);
      v(940,940);
     Position();
      v(-80,240,-80);
      v(-120,2160,-80);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(1000,1000);
     Position();
      v(60,100,60);
      v(60,1100,60);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke3B");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(1000,1000);
     Position();
      v(-100,60,-100);
      v(-40,750,-40);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(400,400);
      v(900,900);
     Position();
      v(0,120,0);
      v(20,660,20);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(900,900);
     Position();
      v(100,240,100);
      v(100,1500,100);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(248,248);
      v(940,940);
     Position();
      v(-80,240,-80);
      v(-120,2160,-80);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(1000,1000);
     Position();
      v(60,100,60);
      v(60,1100,60);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke4B");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(1000,1000);
     Position();
      v(-100,60,-100);
      v(-40,750,-40);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(400,400);
      v(900,900);
     Position();
      v(0,120,0);
      v(20,660,20);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(900,900);
     Position();
      v(100,240,100);
      v(100,1500,100);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(248,248);
      v(940,940);
     Position();
      v(-80,240,-80);
      v(-120,2160,-80);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke4");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(1000,1000);
     Position();
      v(60,100,60);
      v(60,1100,60);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke9B");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(1000,1000);
     Position();
      v(-100,60,-100);
      v(-40,750,-40);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(400,400);
      v(900,900);
     Position();
      v(0,120,0);
      v(20,660,20);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(900,900);
     Position();
      v(100,240,100);
      v(100,1500,100);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(248,248);
      v(940,940);
     Position();
      v(-80,240,-80);
      v(-120,2160,-80);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(240,240);
      v(1000,1000);
     Position();
      v(60,100,60);
      v(60,1100,60);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // The C sets scale the A layout by exactly ten in both size and position. The first puff grows
    // from 1500 to 2500 (A: 150 to 250) and ends at (-100,1800,-100) (A: (-10,180,-10)). Timing,
    // rotation and alpha match A.
    Sequence("fxnSmoke1C");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1500,1500);
      v(2500,2500);
     Position();
      v(-250,150,-250);
      v(-100,1800,-100);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1000,1000);
      v(2250,2250);
     Position();
      v(0,300,0);
      v(50,1650,50);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2250,2250);
     Position();
      v(250,600,250);
      v(250,3750,250);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(620,620);
      v(2350,2350);
     Position();
      v(-200,600,-200);
      // Ten times the A fourth puff's end of (-30,540,-20), giving the tallest rise of the C
      // puffs, from y 600 to 5400.
      v(-300,5400,-200);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2500,2500);
     Position();
      v(150,250,150);
      v(150,2750,150);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke2C");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1500,1500);
      v(2500,2500);
     Position();
      v(-250,150,-250);
      v(-100,1800,-100);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1000,1000);
      v(2250,2250);
     Position();
      v(0,300,0);
      v(50,1650,50);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2250,2250);
     Position();
      v(250,600,250);
      v(250,3750,250);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(620,620);
      v(2350,2350);
     Position();
      v(-200,600,-200);
      v(-300,5400,-200);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2500,2500);
     Position();
      v(150,250,150);
      v(150,2750,150);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke3C");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1500,1500);
      v(2500,2500);
     Position();
      v(-250,150,-250);
      v(-100,1800,-100);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1000,1000);
      v(2250,2250);
     Position();
      v(0,300,0);
      v(50,1650,50);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2250,2250);
     Position();
      v(250,600,250);
      v(250,3750,250);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(620,620);
      v(2350,2350);
     Position();
      v(-200,600,-200);
      v(-300,5400,-200);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2500,2500);
     Position();
      v(150,250,150);
      v(150,2750,150);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke4C");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1500,1500);
      v(2500,2500);
     Position();
      v(-250,150,-250);
      v(-100,1800,-100);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1000,1000);
      v(2250,2250);
     Position();
      v(0,300,0);
      v(50,1650,50);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2250,2250);
     Position();
      v(250,600,250);
      v(250,3750,250);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(620,620);
      v(2350,2350);
     Position();
      v(-200,600,-200);
      v(-300,5400,-200);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2500,2500);
     Position();
      v(150,250,150);
      v(150,2750,150);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Sequence("fxnSmoke9C");
    SeqDuration(3000f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1500,1500);
      v(2500,2500);
     Position();
      v(-250,150,-250);
      v(-100,1800,-100);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(1000,1000);
      v(2250,2250);
     Position();
      v(0,300,0);
      v(50,1650,50);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2250,2250);
     Position();
      v(250,600,250);
      v(250,3750,250);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(620,620);
      v(2350,2350);
     Position();
      v(-200,600,-200);
      v(-300,5400,-200);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke9");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(600,600);
      v(2500,2500);
     Position();
      v(150,250,150);
      v(150,2750,150);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // fxnJetEngine1 borrows the A smoke sizes, spins and alpha keys, but uses 300 ms lifetimes,
    // BlendMode 1 and much shorter rises. For example, its first puff ends at y 80 instead of 180,
    // and its second starts at y 10 instead of 30.
    Sequence("fxnJetEngine1");
    SeqDuration(300f);

    Expl();
     Texture("tfxnJetEngine1");
     Duration(300f);
     BlendMode(1);
     Size();
      v(150,150);
      v(250,250);
     Position();
      v(-25,15,-25);
      v(-10,80,-10);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnJetEngine1");
     Duration(300f);
     BlendMode(1);
     Size();
      v(100,100);
      v(225,225);
     Position();
      v(0,10,0);
      v(5,65,5);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnJetEngine1");
     Duration(300f);
     BlendMode(1);
     Size();
      v(60,60);
      v(225,225);
     Position();
      v(25,60,25);
      v(25,125,25);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnJetEngine1");
     Duration(300f);
     BlendMode(1);
     Size();
      v(62,62);
      v(235,235);
     Position();
      v(-20,20,-20);
      v(-30,140,-20);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnJetEngine1");
     Duration(300f);
     BlendMode(1);
     Size();
      v(60,60);
      v(250,250);
     Position();
      v(15,15,15);
      v(15,90,15);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // fxnJetBomb1 runs for 7000 ms. It builds two large smoke layers first, then nine randomised
    // bursts in the loop, then a closing smoke layer, and finally a particle system with the same
    // name.
    Sequence("fxnJetBomb1");
    SeqDuration(7000f);
    // riseStep sets the vertical spacing between the loop's bursts, and jitter carries each random
    // draw into the values that follow it.
    float riseStep = 150;
    int jitter = 0;
    // ResetRandom is called on GameObject before this sequence's RandomInt draws, so the loop's
    // draws start from the state that reset leaves.
    GameObject.ResetRandom();

    // This base layer grows from 2000 to 6400 over 3700 ms. Its seven alpha keys dip from 1.0 to
    // 0.8, climb back to 1.0 and then fade to 0.
    Expl();
     Texture("tfxnSmoke1");
     Duration(3700f);
     BlendMode(0);
     Size();
      v(2000,2000);
      v(6400,6400);
     Position();
      v(0,0,0);
      v(0,600,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.9f);
      v(0.8f);
      v(1.0f);
      v(0.5f);
      v(0.0f);

    // The second base layer lives 4300 ms, longer than the first, and rises 2000 units instead of
    // 600. It starts smaller, at 800, and ends at 5800.
    Expl();
     Texture("tfxnSmoke1");
     Duration(4300f);
     BlendMode(0);
     Size();
      v(800,800);
      v(5800,5800);
     Position();
      v(0,0,0);
      v(0,2000,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.9f);
      v(0.8f);
      v(0.5f);
      v(0.0f);

     // Each of the nine passes adds three elements and one Delay, giving 27 elements in total.
     // Durations grow by 50 per pass: the tfxnExplosion2 flash lasts 200 ms at i = 0 and 600 ms at
     // i = 8, and the smoke and tfxnExplosion1 elements last 500 to 900 ms.
     for(int i=0; i<9; i++) {
      // This first draw, with bounds 0 and 800, sets both the flash's end size and its offset.
      // With jitter 400 the flash grows to (600+400)*2 = 2000 and sits at (0,0,0). With jitter 0
      // it grows to 1200 and sits at (-400,-400,-400).
      jitter = GameObject.RandomInt(0,800);

     Expl();
      Texture("tfxnExplosion2");
      Duration(200 + (i*50));
      BlendMode(1);
      Size();
       v(300,300);
       v((600+jitter)*2,(600+jitter)*2);
      Position();
       // All three axes receive the same jitter-400, so every flash centre lies on one diagonal
       // line through the origin.
       v(jitter-400,jitter-400,jitter-400);
      Alpha();
       v(0.5f);
       v(0.3f);
       v(0.0f);
       // jitter is redrawn with bounds 20 and 120 once the flash is finished. The smoke, the
       // second flash and the Delay at the end of the pass all use this second value, not the
       // first.
       jitter = GameObject.RandomInt(20,120);

     Expl();
      Texture("tfxnSmoke1");
      Duration(500 + (i*50));
      BlendMode(0);
      Size();
       v(300,300);
       // i/2 is integer division, so the growth term is zero for i = 0 and i = 1. At i = 4 with
       // jitter 100 the end size is 600 + 100*4*2 = 1400. At i = 8 with jitter 120 it is 600 +
       // 120*8*4 = 4440.
       v((600+(jitter*i*(i/2))),(600+(jitter*i*(i/2))));
      Position();
       // Each pass sits riseStep higher, so the bursts stack from y 0 at i = 0 up to y 1200 at i =
       // 8. They are offset in x and z by the same second jitter.
       v(jitter,i*riseStep,jitter);
      Alpha();
       v(0.0f);
       v(1.0f);
       v(0.9f);
       v(0.8f);
       v(1.0f);
       v(0.5f);
       v(0.0f);

     Expl();
      Texture("tfxnExplosion1");
      Duration(500 + (i*50));
      BlendMode(1);
      Size();
       v(300,300);
       v((600+(jitter*i*(i/2))),(600+(jitter*i*(i/2))));
      Position();
       v(jitter,i*riseStep,jitter);
      Alpha();
       v(0.5f);
       v(0.3f);
       v(0.0f);

     // Delay receives the second jitter, between 20 and 120, once per pass. Because it comes after
     // the three elements, it falls between this pass and the next.
     Delay(jitter);
     }

    // The closing layer is added after all nine Delays. It uses tfxnSmoke3 and ends at 4800,
    // smaller than the 6400 of the first base layer.
    Expl();
     Texture("tfxnSmoke3");
     Duration(3700f);
     BlendMode(0);
     Size();
      v(2000,2000);
      v(4800,4800);
     Position();
      v(0,0,0);
      v(0,600,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.9f);
      v(0.8f);
      v(0.5f);
      v(0.0f);

    // The particle system emits eight particles from a 7 by 7 emitter, with speeds drawn between
    // 1600 and 9500, a 2000 ms life, mass 0.7 and _GRAVITY as the force.
    ParticleSystem("fxnJetBomb1");
    EmiterSize(7,7);
    EmiterLifeTime(3000f);
    EmiterParticleCount(8);
    EmiterContinuous(0);
    ParticleDirVariation(260,260);
    ParticleRandomVelocity(1600, 9500);
    ParticleLifeTime(2000f);
    ParticleMass(0.7f);
    ParticleForce(_GRAVITY);
    // TailRepeat(70f) comes before ParticleTail, and the tail's own keys follow it: a 1000 ms
    // tfxnSmoke1 trail whose size keys grow through 60, 350 and 530, with alpha falling from 0.6
    // to 0.
    TailRepeat(70f);
    ParticleTail();
     Duration(1000f);
     Texture("tfxnSmoke1");
     TextureRepeat(1f);
     RandomRotation();
      v(0,0,0);
      v(0,0,100);
     Position();
      v(0,0,0);
      v(0,50,0);
     Alpha();
      v(0.6);
      v(0.0f);
     Size();
      v(60,60);
      v(350,350);
      v(530,530);
     BlendMode(0);

    // fxnJetBomb1000 copies fxnJetBomb1 but multiplies every size and the emitter size by
    // fSizeMultiplier. Positions, durations, rise steps, delays and particle velocity bounds are
    // left as they are.
    Sequence("fxnJetBomb1000");
    float riseStepAlt = 150;
    // fSizeMultiplier is 3.0, so the first base layer here grows from 6000 to 19200 instead of
    // 2000 to 6400.
    float fSizeMultiplier = 3.0f;
    int jitterAlt = 0;
    SeqDuration(7000f);
    // ResetRandom is called again before this sequence's own draws, just as it was before
    // fxnJetBomb1's loop.
    GameObject.ResetRandom();

    Expl();
     Texture("tfxnSmoke1");
     Duration(3700f);
     BlendMode(0);
     Size();
      v(2000*fSizeMultiplier,2000*fSizeMultiplier);
      v(6400*fSizeMultiplier,6400*fSizeMultiplier);
     Position();
      v(0,0,0);
      v(0,600,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.9f);
      v(0.8f);
      v(1.0f);
      v(0.5f);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(4300f);
     BlendMode(0);
     Size();
      v(800*fSizeMultiplier,800*fSizeMultiplier);
      v(5800*fSizeMultiplier,5800*fSizeMultiplier);
     Position();
      v(0,0,0);
      v(0,2000,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.9f);
      v(0.8f);
      v(0.5f);
      v(0.0f);

     for (int i=0; i<9; i++) {
      jitterAlt = GameObject.RandomInt(0,800);

     Expl();
      Texture("tfxnExplosion2");
      Duration(200 + (i*50));
      BlendMode(1);
      Size();
       v(300*fSizeMultiplier,300*fSizeMultiplier);
       // This is the base formula times three. jitterAlt 400 gives (600+400)*2*3 = 6000, and
       // jitterAlt 0 gives 3600.
       v((600+jitterAlt)*2*fSizeMultiplier,(600+jitterAlt)*2*fSizeMultiplier);
      Position();
       v(jitterAlt-400,jitterAlt-400,jitterAlt-400);
      Alpha();
       v(0.5f);
       v(0.3f);
       v(0.0f);
       jitterAlt = GameObject.RandomInt(20,120);

     Expl();
      Texture("tfxnSmoke1");
      Duration(500 + (i*50));
      BlendMode(0);
      Size();
       v(300*fSizeMultiplier,300*fSizeMultiplier);
       // The int product jitterAlt*i*(i/2) is computed first and then scaled, so the end size
       // equals (600 + jitterAlt*i*(i/2)) * 3. At i = 4 with jitterAlt 100 this gives 1400 * 3 =
       // 4200.
       v(600*fSizeMultiplier + (jitterAlt*i*(i/2))*fSizeMultiplier,600*fSizeMultiplier + (jitterAlt*i*(i/2))*fSizeMultiplier);
      Position();
       // Positions are not scaled, so the bursts still rise riseStepAlt (150) per pass, the same
       // as in fxnJetBomb1.
       v(jitterAlt,i*riseStepAlt,jitterAlt);
      Alpha();
       v(0.0f);
       v(1.0f);
       v(0.9f);
       v(0.8f);
       v(1.0f);
       v(0.5f);
       v(0.0f);

     Expl();
      Texture("tfxnExplosion1");
      Duration(500 + (i*50));
      BlendMode(1);
      Size();
       v(300*fSizeMultiplier,300*fSizeMultiplier);
       v(600*fSizeMultiplier + (jitterAlt*i*(i/2))*fSizeMultiplier,600*fSizeMultiplier + (jitterAlt*i*(i/2))*fSizeMultiplier);
      Position();
       v(jitterAlt,i*riseStepAlt,jitterAlt);
      Alpha();
       v(0.5f);
       v(0.3f);
       v(0.0f);

     Delay(jitterAlt);
     }

    Expl();
     Texture("tfxnSmoke3");
     Duration(3700f);
     BlendMode(0);
     Size();
      v(2000*fSizeMultiplier,2000*fSizeMultiplier);
      v(4800*fSizeMultiplier,4800*fSizeMultiplier);
     Position();
      v(0,0,0);
      v(0,600,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.9f);
      v(0.8f);
      v(0.5f);
      v(0.0f);

    ParticleSystem("fxnJetBomb1000");
    // Only the emitter size and the tail size keys are scaled. Particle count, velocity bounds,
    // lifetimes and mass match fxnJetBomb1.
    EmiterSize(7*fSizeMultiplier,7*fSizeMultiplier);
    EmiterLifeTime(3000f);
    EmiterParticleCount(8);
    EmiterContinuous(0);
    ParticleDirVariation(260,260);
    ParticleRandomVelocity(1600, 9500);
    ParticleLifeTime(2000f);
    ParticleMass(0.7f);
    ParticleForce(_GRAVITY);
    TailRepeat(70f);
    ParticleTail();
     Duration(1000f);
     Texture("tfxnSmoke1");
     TextureRepeat(1f);
     RandomRotation();
      v(0,0,0);
      v(0,0,100);
     Position();
      v(0,0,0);
      v(0,50,0);
     Alpha();
      v(0.6);
      v(0.0f);
     Size();
      v(60*fSizeMultiplier,60*fSizeMultiplier);
      v(350*fSizeMultiplier,350*fSizeMultiplier);
      v(530*fSizeMultiplier,530*fSizeMultiplier);
     BlendMode(0);

    // fxnSpectreEngine1 is one 200 ms puff that rises from y -10 to 50 at a fixed size of 120. It
    // has no BlendMode call of its own.
    Sequence("fxnSpectreEngine1");
    SeqDuration(200f);

    Expl();
     Texture("FXTexSmokeVehicle");
     Duration(200f);
     TowardsToCamera(1);
     Position();
      v(0,-10,0);
      v(0,50,0);
     RandomRotation();
      v(0,0,0);
      v(0,0,130);
     Size();
      v(120,120);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.5f);
      v(0.25f);
      v(0.0f);

    // fxnClayExplosion1 layers, in order: a ring widening from 280 to 2200, a glow, three
    // grenade-explosion flashes, two long smoke columns of 7200 and 6300 ms, and a dirt particle
    // burst.
    Sequence("fxnClayExplosion1");
    SeqDuration(7500f);

    Expl();
     Texture("FXTexNewRing");
     Duration(1800f);
     TowardsToCamera(0);
     Size();
      v(280,280);
      v(2200,2200);
     BlendMode(0);
     Position();
      v(0,10,0);
     Rotation();
      v(0,0,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("FXTexSunGlow");
     Duration(1000f);
     BlendMode(1);
     Size();
      v(500,500);
     Position();
      v(0,0,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(300f);
     BlendMode(1);
     TowardsToCamera(1);
     Size();
      // Size starts at 0 by 0, so this flash grows from nothing to 600 within its 300 ms life.
      v(0,0);
      v(600,600);
     Position();
      v(0,0,0);
     Rotation();
      v(0,0,0);
     Alpha();
      v(1.0f);
      v(0.0f);
     // Delay(100f) follows this flash and Delay(50f) follows the next, so the third flash and the
     // smoke columns come after both delays.
     Delay(100f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(400f);
     BlendMode(1);
     Size();
      v(20,20);
      v(850,850);
     Position();
      v(0,0,0);
      v(0,60,0);
     Alpha();
      v(1.0f);
      v(0.0f);
     Delay(50f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(700f);
     BlendMode(1);
     Size();
      v(100,100);
      v(600,600);
     Position();
      v(20,90,0);
      v(20,120,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    // The smoke columns are far longer lived than the flashes: 7200 ms against 300 to 700 ms. They
    // rise 300 units, and the longer column peaks at alpha 1.0 before fading through 0.5.
    Expl();
     Texture("FXTexDamageSmoke");
     Duration(7200f);
     BlendMode(0);
     Size();
      v(200,200);
      v(800,800);
     Position();
      v(0,0,0);
      v(0,300,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.5f);
      v(0.0f);

    Expl();
     Texture("FXTexDamageSmoke");
     Duration(6300f);
     BlendMode(0);
     Size();
      v(100,100);
      v(700,700);
     Position();
      v(0,0,0);
      v(0,300,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.0f);

    ParticleSystem("fxnClayExplosion1");
    EmiterSize(10,10);
    EmiterLifeTime(4000f);
    EmiterParticleCount(50);
    EmiterContinuous(0);
    // This is the largest of the dirt bursts, with 50 particles. Its direction variation of (10,0)
    // is narrower than the (20,20) of the satchel version and the (40,40) of the mortar version.
    ParticleDirVariation(10,0);
    ParticleRandomVelocity(400, 2500);
    ParticleLifeTime(3000f);
    ParticleMass(0.9f);
    ParticleForce(_GRAVITY);
    Particle(1);
     Texture("FXTexNewDirt");
     BlendMode(0);
     TowardsToCamera(1);
     Size();
      v(350,350);
      v(600,600);
     RandomRotation();
      v(0,0,0);
      v(0,0,360);
     Alpha();
      v(0.7f);
      v(0.0f);

    // fxnSatchExplosion1 follows the clay version without the ring. It adds a FXTexNewFire flash
    // and uses larger smoke, growing from 500 to 3200 and rising 500 units.
    Sequence("fxnSatchExplosion1");
    SeqDuration(7500f);

    Expl();
     Texture("FXTexSunGlow");
     Duration(1000f);
     BlendMode(1);
     Size();
      v(500,500);
     Position();
      v(0,0,0);
     Alpha();
      v(1.0f);
      v(0.0f);
     // Here the glow comes first and is followed by Delay(100f). The grenade flashes and the fire
     // come after it.
     Delay(100f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(300f);
     BlendMode(1);
     TowardsToCamera(1);
     Size();
      v(0,0);
      v(600,600);
     Position();
      v(0,0,0);
     Rotation();
      v(0,0,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(400f);
     BlendMode(1);
     Size();
      v(20,20);
      v(850,850);
     Position();
      v(0,60,0);
      v(0,90,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(700f);
     BlendMode(1);
     Size();
      v(100,100);
      v(600,600);
     Position();
      v(20,90,0);
      v(20,120,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("FXTexNewFire");
     Duration(500f);
     BlendMode(1);
     Size();
      v(100,100);
      v(650,650);
     Position();
      v(0,0,0);
      v(0,0,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("FXTexDamageSmoke");
     Duration(7200f);
     BlendMode(0);
     Size();
      v(500,500);
      v(3200,3200);
     Position();
      v(0,0,0);
      v(0,500,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.5f);
      v(0.0f);
     // Delay(300f) sits between the two smoke columns, after all the flashes have been added.
     Delay(300f);

    Expl();
     Texture("FXTexDamageSmoke");
     Duration(6300f);
     BlendMode(0);
     Size();
      v(300,300);
      v(900,900);
     Position();
      v(0,0,0);
      v(0,500,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.0f);

    ParticleSystem("fxnSatchExplosion1");
    EmiterSize(10,10);
    EmiterLifeTime(2000f);
    EmiterParticleCount(30);
    EmiterContinuous(0);
    ParticleDirVariation(20,20);
    ParticleRandomVelocity(600, 2600);
    ParticleLifeTime(2000f);
    ParticleMass(0.6f);
    ParticleForce(_GRAVITY);
    Particle(1);
     Texture("FXTexNewDirt");
     BlendMode(0);
     TowardsToCamera(1);
     // The dirt particles have five size keys, growing fast from 200 to 550 and then slowly up to
     // 900.
     Size();
      v(200,200);
      v(550,550);
      v(750,750);
      v(850,850);
      v(900,900);
     RandomRotation();
      v(0,0,0);
      v(0,0,360);
     Alpha();
      v(0.7f);
      v(0.0f);

    // fxnMortarGrenade1 is shorter, at 2500 ms. It combines one explosion flash, three dirt layers
    // and two tfxnSmoke3 layers of up to 1700 ms, plus a 30-particle dirt burst whose speeds lie
    // between 600 and 1500.
    Sequence("fxnMortarGrenade1");
    SeqDuration(2500f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(1700f);
     BlendMode(1);
     Size();
      v(120,120);
      v(650,650);
     Position();
      v(0,-20,0);
      v(0,120,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("FXTexNewDirt");
     Duration(1700f);
     BlendMode(0);
     Size();
      v(20,20);
      v(650,650);
     Position();
      v(0,60,0);
      v(0,90,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("FXTexNewDirt");
     Duration(1500f);
     BlendMode(0);
     Size();
      v(40,40);
      v(800,800);
     Position();
      v(0,0,0);
      v(0,500,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.5f);
      v(0.0f);

    Expl();
     Texture("FXTexNewDirt");
     Duration(700f);
     BlendMode(0);
     Size();
      v(50,50);
      v(900,900);
     Position();
      v(0,0,0);
      v(0,500,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(1500f);
     BlendMode(0);
     Size();
      v(40,40);
      v(1400,1400);
     Position();
      v(0,0,0);
      v(0,500,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.5f);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(700f);
     BlendMode(0);
     Size();
      v(50,50);
      v(1300,1300);
     Position();
      v(0,0,0);
      v(0,500,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.0f);

    ParticleSystem("fxnMortarGrenade1");
    EmiterSize(10,10);
    EmiterLifeTime(1700f);
    EmiterParticleCount(30);
    EmiterContinuous(0);
    ParticleDirVariation(40,40);
    ParticleRandomVelocity(600, 1500);
    ParticleLifeTime(1500f);
    ParticleMass(0.9f);
    ParticleForce(_GRAVITY);
    Particle(1);
     Texture("FXTexNewDirt");
     BlendMode(0);
     TowardsToCamera(1);
     Size();
      v(200,200);
      v(550,550);
      v(750,750);
      v(850,850);
      v(900,900);
     RandomRotation();
      v(0,0,0);
      v(0,0,360);
     Alpha();
      v(0.7f);
      v(0.0f);

    Sequence("fxnAntiAir1");
    // fxnTracer1 has no Expl elements. Its two particle systems, fxnTracer1 and fxnTracer1b, each
    // emit one particle at velocity 25000 that lives 2000 ms.
    Sequence("fxnTracer1");

    ParticleSystem("fxnTracer1");
    EmiterSize(0,0);
    EmiterLifeTime(2000f);
    EmiterParticleCount(1);
    EmiterContinuous(0);
    ParticleVelocity(25000);
    ParticleLifeTime(2000f);
    Particle(1);
     Texture("tfxnFire4");
     BlendMode(1);
     TowardsToCamera(0);
     Size();
      // The tracer sprite is a strip 750 long and 15 wide, and its orientation is fixed by the
      // single rotation key (90,0,90).
      v(750,15);
     Rotation();
      v(90,0,90);

    // fxnTracer1b is a smaller strip, 500 by 10, with rotation (0,90,0). In every other respect it
    // matches fxnTracer1.
    ParticleSystem("fxnTracer1b");
    EmiterSize(0,0);
    EmiterLifeTime(2000f);
    EmiterParticleCount(1);
    EmiterContinuous(0);
    ParticleVelocity(25000);
    ParticleLifeTime(2000f);
    Particle(1);
     Texture("tfxnFire4");
     BlendMode(1);
     TowardsToCamera(0);
     Size();
      v(500,10);
     Rotation();
      v(0,90,0);

    // fxnNapalm1 has two tfxnSmoke3 layers with the same sizes and timing as fxnJetBomb1's base
    // layers, but with a simpler three-key alpha curve of 0, 1, 0.
    Sequence("fxnNapalm1");
    SeqDuration(5000f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(3700f);
     BlendMode(0);
     Size();
      v(2000,2000);
      v(6400,6400);
     Position();
      v(0,0,0);
      v(0,600,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(4300f);
     BlendMode(0);
     Size();
      v(800,800);
      v(5800,5800);
     Position();
      v(0,0,0);
      v(0,2000,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.0f);

    // Six particles leave a 25 by 25 emitter with direction variation 333 and speeds between 1200
    // and 2000. Their tails are the widest defined here, growing from 830 to 1430, and they repeat
    // at 333.
    ParticleSystem("fxnNapalm1");
    EmiterSize(25,25);
    EmiterLifeTime(3000f);
    EmiterParticleCount(6);
    EmiterContinuous(0);
    ParticleDirVariation(333,333);
    ParticleRandomVelocity(1200, 2000);
    ParticleLifeTime(1000f);
    ParticleMass(0.7f);
    ParticleForce(_GRAVITY);
    TailRepeat(333f);
    ParticleTail();
     Duration(1000f);
     Texture("tfxnNapalm1");
     TextureRepeat(1f);
     RandomRotation();
      v(0,0,0);
      v(0,0,100);
     Position();
      v(0,0,0);
      v(0,50,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.0f);
     Size();
      v(830,830);
      v(1430,1430);
     BlendMode(1);

    // fxnBoat1 places five 500 ms steam puffs along the z axis, at 0, -60, 60, -120 and 120. None
    // of them moves, and each alpha peaks at only 0.1.
    Sequence("fxnBoat1");
    SeqDuration(500f);

    Expl();
     Texture("FXTexSteamSmoke");
     Duration(500f);
     BlendMode(0);
     TowardsToCamera(1);
     RandomAnimSize();
      v(150,150);
      v(200,200);
     Position();
      v(0,0,0);
     Alpha();
      v(0.0f);
      v(0.1f);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("FXTexSteamSmoke");
     Duration(500f);
     BlendMode(0);
     TowardsToCamera(1);
     RandomAnimSize();
      v(150,150);
      v(200,200);
     Position();
      v(0,0,-60);
     Alpha();
      v(0.0f);
      v(0.1f);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("FXTexSteamSmoke");
     Duration(500f);
     BlendMode(0);
     TowardsToCamera(1);
     RandomAnimSize();
      v(150,150);
      v(200,200);
     Position();
      v(0,0,60);
     Alpha();
      v(0.0f);
      v(0.1f);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("FXTexSteamSmoke");
     Duration(500f);
     BlendMode(0);
     TowardsToCamera(1);
     RandomAnimSize();
      v(150,150);
      v(200,200);
     Position();
      v(0,0,-120);
     Alpha();
      v(0.0f);
      v(0.1f);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    Expl();
     Texture("FXTexSteamSmoke");
     Duration(500f);
     BlendMode(0);
     TowardsToCamera(1);
     RandomAnimSize();
      v(150,150);
      v(200,200);
     Position();
      v(0,0,120);
     Alpha();
      v(0.0f);
      v(0.1f);
      v(0.0f);
     RandomRotation();
      v(0,0,-170);
      v(0,0, 170);

    // fxnBuildingDust1 spreads six black smoke sprites between x -220 and 200. Their end sizes are
    // wider than tall, for example 900 by 500, and their lives run from 2400 to 3000 ms.
    Sequence("fxnBuildingDust1");
    SeqDuration(7000f);

    Expl();
     Texture("FXTexBlackSmoke");
     Duration(2900f);
     BlendMode(0);
     Size();
      v(450,450);
      v(900,500);
     Position();
      v(0,0,0);
      v(0,100,0);
     Alpha();
      v(0.0f);
      v(0.4);
      v(0.2);
      v(0.0f);

    Expl();
     Texture("FXTexBlackSmoke");
     Duration(2700f);
     BlendMode(0);
     Size();
      v(220,220);
      v(970,480);
     Position();
      v(80,0,0);
      v(180,70,0);
     Alpha();
      v(0.0f);
      v(0.4);
      v(0.2);
      v(0.0f);
     // Delay(50f) follows the second sprite and Delay(80f) follows the fourth. The other sprites
     // have no delay after them.
     Delay(50f);

    Expl();
     Texture("FXTexBlackSmoke");
     Duration(3000f);
     BlendMode(0);
     Size();
      v(250,250);
      v(650,350);
     Position();
      // This sprite moves downward, from y 110 to 70, while the others rise or drift sideways.
      v(0,110,0);
      v(0,70,0);
     Alpha();
      v(0.0f);
      v(0.4);
      v(0.2);
      v(0.0f);

    Expl();
     Texture("FXTexBlackSmoke");
     Duration(2800f);
     BlendMode(0);
     Size();
      v(110,110);
      v(800,460);
     Position();
      v(-70,120,0);
      v(-220,50,0);
     Alpha();
      v(0.0f);
      v(0.4);
      v(0.2);
      v(0.0f);
     Delay(80f);

    Expl();
     Texture("FXTexBlackSmoke");
     Duration(2600f);
     BlendMode(0);
     Size();
      v(150,150);
      v(750,450);
     Position();
      v(0,130,0);
      v(200,180,0);
     Alpha();
      v(0.0f);
      v(0.4);
      v(0.2);
      v(0.0f);

    Expl();
     Texture("FXTexBlackSmoke");
     Duration(2400f);
     BlendMode(0);
     Size();
      v(110,110);
      v(700,560);
     Position();
      v(-70,120,0);
      v(-120,170,0);
     Alpha();
      v(0.0f);
      v(0.4);
      v(0.2);
      v(0.0f);

    // These weapon flash sequences come in pairs. The plain version places a FXTexGrzebienRifle
    // flash at a muzzle offset along y (80 here) and adds two tfxnGunFire1 quads. The Player
    // version keeps only the flash, at the origin. All of them use DrawPriority(12) and 50 ms
    // lifetimes.
    Sequence("fxnBren");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,80,0);
      RandomRotation();
       // Both rotation bounds keep the first angle at 90 and differ only in the third, 0 against
       // 193, so shots vary only in that angle.
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,80,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      SeqDuration(50f);

     // The two muzzle quads share position and size but use rotations (90,-90,0) and (0,0,-90), so
     // they are set at two different orientations. Each has a single alpha key of 1.0.
     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,67,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,67,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);

    // The Player variant keeps the rifle flash with the same random size of 25 to 40, but places
    // it at the origin instead of y 80.
    Sequence("fxnBrenPlayer");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    Sequence("fxnGranatStiHgr24");

    // fxnLuger uses a smaller flash, with a random size between 12 and 20, placed at y 13. Its
    // muzzle quads sit below the flash, at y -5.
    Sequence("fxnLuger");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,13,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(12,20);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,13,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(12,20);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,-5,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,-5,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);

    Sequence("fxnLugerPlayer");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(12,20);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(12,20);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    // fxnMauser98K and fxnMauser98KS share every value: the flash sits at y 80 and the quads at y
    // 62.
    Sequence("fxnMauser98K");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,80,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,80,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,62,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,62,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);

    Sequence("fxnMauser98KPlayer");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    Sequence("fxnMauser98KS");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,80,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,80,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,62,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,62,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);

    Sequence("fxnMauser98KSPlayer");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    // fxnMG42 places its flash at the origin with a larger random size, 50 to 65, and uses larger
    // quads of 85 by 55 at y -22. Its Player variant uses sizes between 35 and 50.
    Sequence("fxnMG42");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(50,65);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(50,65);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,-22,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(85,55);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,-22,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(85,55);
      Alpha();
       v(1.0f);
      BlendMode(1);

    Sequence("fxnMG42Player");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(35,50);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(35,50);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    Sequence("fxnPanzerfaust");

    // fxnSchmeisserMP40 places its flash at y 50 and its quads at y 35. fxnSten below is the same,
    // except that its quads sit at y 32.
    Sequence("fxnSchmeisserMP40");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,50,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,50,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,35,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,35,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);

    Sequence("fxnSchmeisserMP40Player");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    Sequence("fxnSten");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,50,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,50,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,32,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,32,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(60,30);
      Alpha();
       v(1.0f);
      BlendMode(1);

    Sequence("fxnStenPlayer");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    // fxnTrenchGun widens the flash size range to 30..60 and uses tfxnGunFire2 quads of 70 by 35
    // at y 65. Its Player variant falls back to the 25..40 range.
    Sequence("fxnTrenchGun");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,75,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(30,60);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,75,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(30,60);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire2");
      TowardsToCamera(0);
      Position();
       v(0,65,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(70,35);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire2");
      TowardsToCamera(0);
      Position();
       v(0,65,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(70,35);
      Alpha();
       v(1.0f);
      BlendMode(1);

    Sequence("fxnTrenchGunPlayer");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(25,40);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    Sequence("fxnCannonPanther1");

    // fxnCannonPanzerIV1 lasts 7500 ms. It has a 500 ms flash that fades from 1.0 to 0, cannon
    // fire quads of 560 by 280 that also fade out, and then two smoke columns of 7200 and 6300 ms.
    Sequence("fxnCannonPanzerIV1");
    SeqDuration(7500f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       // The flash size is drawn between 120 and 160, larger than any of the small-arms flashes.
       v(120,160);
      Duration(500f);
      Alpha();
       v(1.0f);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(120,160);
      SeqDuration(7500f);

     Expl();
      DrawPriority(12);
      Texture("tfxnCannonFire1");
      TowardsToCamera(0);
      Position();
       v(0,65,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(560,280);
      Alpha();
       v(1.0f);
       v(0.0f);
      BlendMode(1);
      SeqDuration(7500f);

     Expl();
      DrawPriority(12);
      Texture("tfxnCannonFire1");
      TowardsToCamera(0);
      Position();
       v(0,65,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(560,280);
      Alpha();
       v(1.0f);
       v(0.0f);
      BlendMode(1);

    // Both smoke columns start at alpha 0.7 and fade linearly to 0 with no fade-in. The first
    // rises from y -20 to 400 and the second from 0 to 200.
    Expl();
     Texture("tfxnSmoke3");
     Duration(7200f);
     BlendMode(0);
     Size();
      v(180,180);
      v(640,640);
     Position();
      v(0,-20,0);
      v(0,400,0);
     Alpha();
      v(0.7f);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke2");
     Duration(6300f);
     BlendMode(0);
     Size();
      v(150,150);
      v(580,580);
     Position();
      v(0,0,0);
      v(0,200,0);
     Alpha();
      v(0.7);
      v(0.0f);

    // The Pak flash blocks use two size ranges: 90 to 170 in the first run of calls and 100 to 180
    // in the second.
    Sequence("fxnCannonPak38_1");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(90,170);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(100,180);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    Sequence("fxnCannonPakPlayer38_1");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(90,170);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(100,180);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);

    // The Pak impact reuses the last grenade flash of the satchel set, plus a dirt particle burst
    // with the satchel's settings: 30 particles, speeds of 600 to 2600 and mass 0.6.
    Sequence("fxnCannonPakBullet38_1");
    SeqDuration(7500f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(700f);
     BlendMode(1);
     Size();
      v(100,100);
      v(600,600);
     Position();
      v(20,90,0);
      v(20,120,0);
     Alpha();
      v(1.0f);
      v(0.0f);

    ParticleSystem("fxnCannonPakBullet38_1");
    EmiterSize(10,10);
    EmiterLifeTime(2000f);
    EmiterParticleCount(30);
    EmiterContinuous(0);
    ParticleDirVariation(20,20);
    ParticleRandomVelocity(600, 2600);
    ParticleLifeTime(2000f);
    ParticleMass(0.6f);
    ParticleForce(_GRAVITY);
    Particle(1);
     Texture("FXTexNewDirt");
     BlendMode(0);
     TowardsToCamera(1);
     Size();
      v(200,200);
      v(550,550);
      v(750,750);
      v(850,850);
      v(900,900);
     RandomRotation();
      v(0,0,0);
      v(0,0,360);
     Alpha();
      v(0.7f);
      v(0.0f);

    // fxnTankBlow lasts 10000 ms. It consists of a 1000 ms flash that grows to 1900 by 1400 and
    // keeps a single alpha key of 1.0, two tfxnSmoke1 layers, and fxnTankBlowFire with six
    // fire-tail particles.
    Sequence("fxnTankBlow");
    SeqDuration(10000f);

    Expl();
     Texture("FXTexGroundGrenadeExpl");
     Duration(1000f);
     BlendMode(1);
     Size();
      v(900,900);
      v(1900,1400);
     Position();
      v(20,90,0);
      v(20,120,0);
     Alpha();
      v(1.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3500f);
     BlendMode(0);
     Size();
      v(1500,1500);
      v(2500,2500);
     Position();
      v(0,150,0);
      v(0,175,0);
     Alpha();
      // This alpha curve holds 1.0 for three of its five keys, so the smoke stays fully opaque
      // through the middle of its 3500 ms life.
      v(0.0f);
      v(1.0f);
      v(1.0f);
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(5000f);
     BlendMode(0);
     Size();
      v(800,800);
      v(5000,5000);
     Position();
      v(0,150,0);
      v(0,200,0);
     Alpha();
      v(0.5f);
      v(1.0f);
      v(1.0f);
      v(0.9);
      v(0.8);
      v(0.0f);

    // The fire tails start from a 20 by 20 emitter with speeds of 1000 to 1600. Each tail lasts
    // 1000 ms, rises 50 units and peaks at alpha 0.5.
    ParticleSystem("fxnTankBlowFire");
    EmiterSize(20,20);
    EmiterLifeTime(3000f);
    EmiterParticleCount(6);
    EmiterContinuous(0);
    ParticleDirVariation(333,333);
    ParticleRandomVelocity(1000, 1600);
    ParticleLifeTime(1000f);
    ParticleMass(0.7f);
    ParticleForce(_GRAVITY);
    TailRepeat(333f);
    ParticleTail();
     Duration(1000f);
     Texture("tfxnFire6b");
     TextureRepeat(1f);
     RandomRotation();
      v(0,0,0);
      v(0,0,100);
     Position();
      v(0,0,0);
      v(0,50,0);
     Alpha();
      v(0.0f);
      v(0.5f);
      v(0.0f);
     Size();
      v(430,430);
      v(1030,1030);
     BlendMode(1);

    // fxnTankBlowDummy carries only the fxnTankBlowSmoke particle system. It emits six tailed
    // smoke particles whose tails rise 450 units, compared with 50 for the fire tails.
    Sequence("fxnTankBlowDummy");
    SeqDuration(2000f);

    ParticleSystem("fxnTankBlowSmoke");
    EmiterSize(15,15);
    EmiterLifeTime(4000f);
    EmiterParticleCount(6);
    EmiterContinuous(0);
    ParticleDirVariation(333,333);
    ParticleRandomVelocity(1200, 1800);
    ParticleLifeTime(1000f);
    ParticleMass(0.7f);
    ParticleForce(_GRAVITY);
    TailRepeat(333f);
    ParticleTail();
     Duration(1000f);
     Texture("tfxnSmoke3");
     TextureRepeat(1f);
     RandomRotation();
      v(0,0,0);
      v(0,0,100);
     Position();
      v(0,0,0);
      v(0,450,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(0.0f);
     Size();
      v(630,630);
      v(1130,1130);
     BlendMode(0);

    // fxnTankBlowDummy2 holds FXTankBlowDebris: seven particles with a 4500 ms life. Each has a
    // short 500 ms black smoke tail and is followed by a Particle(1) block with a debris sprite.
    Sequence("fxnTankBlowDummy2");
    SeqDuration(5000f);

    ParticleSystem("FXTankBlowDebris");
    EmiterSize(7,7);
    EmiterLifeTime(5000f);
    EmiterParticleCount(7);
    EmiterContinuous(0);
    ParticleDirVariation(280,280);
    ParticleRandomVelocity(2000, 3000);
    ParticleLifeTime(4500f);
    ParticleMass(0.7f);
    ParticleForce(_GRAVITY);
    TailRepeat(70f);
    ParticleTail();
     Duration(500f);
     Texture("FXTexBlackSmoke");
     TextureRepeat(1f);
     RandomRotation();
      v(0,0,0);
      v(0,0,100);
     Position();
      v(0,0,0);
      v(0,50,0);
     Alpha();
      v(1.0f);
      v(0.0f);
     Size();
      v(60,60);
      v(350,350);
      v(530,530);
     BlendMode(0);
     Particle(1);
     Texture("FXTexDecha");
     BlendMode(0);
     TowardsToCamera(0);
     RandomSize();
      v(50,170);
     // Each debris sprite gets a random size between 50 and 170 and a Rotation from (0,0,0) to
     // (2000,3000,3500). RandomRotationFactor(0.2f, 1.5f) is given just before those keys.
     RandomRotationFactor(0.2f, 1.5f);
     Rotation();
      v(0,0,0);
      v(2000,3000,3500);

    // fxnTankBlow2 builds a fireball from puffs placed on spheres whose radius grows from ring to
    // ring. fRad is the current radius, END_RADIUS is its limit, fAlpha and fBeta are the random
    // angles, and fX, fY and fZ form the resulting point.
    Sequence("fxnTankBlow2");
    float END_RADIUS = 150;
    GameObject.ResetRandom();
    int randA = 0;
    int randB = 0;
    float fRad = 55.0f;
    float fAlpha = 0;
    float fBeta = 0;
    float fX = 0;
    float fY = 0;
    float fZ = 0;
    float fR = 0;
    float fSpd = 1;
    SeqDuration(6000f);


    // A 300 ms glow of size 800 opens the sequence, with alpha stepping from 1.0 to 0.3 to 0.
    Expl();
     Texture("FXTexSunGlow");
     Duration(300f);
     BlendMode(1);
     Size();
      v(800,800);
     Position();
      v(0,0,0);
     Alpha();
      v(1.0f);
      v(0.3);
      v(0.0f);


     // fire puffs on a growing sphere, random spherical angles in radians
     for(int i=0; i<13; i++) {
      // From the second ring on, fRad closes 8% of the remaining gap to END_RADIUS. It goes 55,
      // then 55 + 95*0.08 = 62.6, then 62.6 + 87.4*0.08 ≈ 69.6. It reaches about 115 on the last
      // ring and never reaches 150.
      if (i>0) {
       fRad+=(END_RADIUS-fRad)*0.08f;
      }

      // Ring i holds 6 + i puffs, from 6 at i = 0 to 18 at i = 12, which makes 156 fire puffs in
      // all.
      for (int j=0; j<((6+i)*1); j++) {
       // fAlpha is an angle around the vertical axis covering a full turn, in radians. fBeta is an
       // elevation between -π/2 and π/2. Together they pick a point on the current sphere.
       fAlpha = GameObject.RandomFloat(6.2831855f);
       fBeta = GameObject.RandomFloat(-1.5707964f,1.5707964f);
       // These lines convert spherical to Cartesian coordinates: fR is the radius of the
       // horizontal circle at that elevation and fY is the height. With fBeta 0 and fAlpha 0 at
       // radius 55 the point is (55,0,0). With fBeta π/2 it is (0,55,0).
       fR=(float)(Math.cos(fBeta)*fRad);
       fY=(float)(Math.sin(fBeta)*fRad);
       fX=(float)(Math.cos(fAlpha)*fR);
       fZ=(float)(Math.sin(fAlpha)*fR);

       fSpd=3.0f-fR/166.0f;
       // randA, drawn with bounds 0 and 30, lengthens the puff's life and enlarges it, while later
       // rings are shorter and smaller. At i = 12 with randA 10, Duration is 3200 + 30 - 1200 =
       // 2030 and the size keys run from 166 to 286.
       randA = GameObject.RandomInt(0,30);

       Expl();
        Texture("tfxnFire6b");
        Duration(3200+randA*3-i*100);
        BlendMode(1);
        Size();
         v(180-(i*2)+randA,180-(i*2)+randA);
         v(220-(i*2)+randA,220-(i*2)+randA);
         v(260-(i*2)+randA,260-(i*2)+randA);
         v(280-(i*2)+randA,280-(i*2)+randA);
         v(300-(i*2)+randA,300-(i*2)+randA);
        Position();
         // Each puff moves outward along its own ray, from 75% of the point out to the point
         // itself.
         v(fX*0.75f,fY*0.75f,fZ*0.75f);
         v(fX,fY,fZ);
        Alpha();
         v(1.0f);
         v(0.8f);
         v(0.0f);

       // randA and randB are redrawn with bounds 0 and 100 for the smoke, even on rings where no
       // smoke is made, so every fire puff consumes the same number of draws.
       randA = GameObject.RandomInt(0,100);
       randB = GameObject.RandomInt(0,100);

       // Smoke appears only on rings 7 to 12 and only for every third puff (j = 0, 3, 6, ...).
       // That gives 5 smoke puffs on each of rings 7 to 9 and 6 on each of rings 10 to 12, 33 in
       // all.
       if (i>6) {
        if ((j%3)==0) {

        Expl();
         Texture("tfxnSmoke6b");
         Duration(3000+randA*10);
         BlendMode(0);
         Size();
          v(50+randA*2,50+randA*2);
          v(150+randB*2,150+randB*2);
         Position();
          v(fX*0.7f,fY*0.7f,fZ*0.7f);
          // The smoke starts at 70% of the point and ends at 90% of it plus 100 units higher, so
          // it drifts outward and upward. Its alpha peaks at 0.7 just before it fades.
          v(fX*0.9f,fY*0.9f+100.0f,fZ*0.9f);
         Alpha();
          v(0.0f);
          v(0.1f);
          v(0.4f);
          v(0.7f);
          v(0.0f);
        }
      }

       // Delay is called once per fire puff, inside the inner loop. i/2+1 uses integer arithmetic,
       // giving 1 on rings 0 and 1 and 7 on ring 12.
       Delay(i/2+1);
     }
    }

    // The closing smoke layer is added only after every ring and Delay.
    Expl();
     Texture("tfxnSmoke1");
     Duration(4500f);
     BlendMode(0);
     Size();
      v(100,100);
      v(300,300);
     Position();
      v(0,150,0);
      v(0,175,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(1.0f);
      v(1.0f);
      v(0.0f);

    // fxnWall emits twenty tfxnBrick particles from a 100 by 100 emitter, with direction variation
    // 330 and speeds of 500 to 1900, and then adds two tfxnSmoke1 layers.
    Sequence("fxnWall");
    SeqDuration(7500f);

    ParticleSystem("fxnBricks");
    EmiterSize(100,100);
    EmiterLifeTime(3000f);
    EmiterParticleCount(20);
    EmiterContinuous(0);
    ParticleDirVariation(330,330);
    ParticleRandomVelocity(500, 1900);
    ParticleLifeTime(3000f);
    ParticleMass(0.6f);
    ParticleForce(_GRAVITY);
    Particle(1);
     Texture("tfxnBrick");
     BlendMode(0);
     TowardsToCamera(1);
     Position();
      v(0,150,0);
     Size();
      v(50,50);
     RandomRotation();
      v(0,0,0);
      v(0,0,360);
     Alpha();
      v(1.0f);
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(3500f);
     BlendMode(0);
     Size();
      v(800,800);
      v(1500,1500);
     Position();
      v(0,150,0);
      v(0,175,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(1.0f);
      v(1.0f);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke1");
     Duration(5000f);
     BlendMode(0);
     Size();
      v(800,800);
      v(3000,3000);
     Position();
      v(0,200,0);
      v(0,250,0);
     Alpha();
      v(0.5f);
      v(1.0f);
      v(1.0f);
      v(0.9);
      v(0.8);
      v(0.0f);

    // fxnWallDummy holds only fxnDust: ten pebble particles that live 1000 ms. Their mass of 1.6
    // is the highest of any particle system defined here.
    Sequence("fxnWallDummy");
    SeqDuration(7500f);

    ParticleSystem("fxnDust");
    EmiterSize(10,10);
    EmiterLifeTime(1000f);
    EmiterParticleCount(10);
    EmiterContinuous(0);
    ParticleDirVariation(163,163);
    ParticleRandomVelocity(500, 1000);
    ParticleLifeTime(1000f);
    ParticleMass(1.6f);
    ParticleForce(_GRAVITY);
    Particle(1);
     Texture("FXTexNewPebbles");
     BlendMode(0);
     TowardsToCamera(1);
     Position();
      v(0,0,0);
     Size();
      v(250,250);
      v(550,550);
      v(700,700);
     RandomRotation();
      v(0,0,0);
      v(0,0,360);
     Alpha();
      v(0.9f);
      v(0.0f);

    // fxnRocketBlow applies the sphere method of fxnTankBlow2 with eight rings and a larger
    // radius. The whole sphere is lifted 50 units, and every position gets both a fire element and
    // a smoke element.
    Sequence("fxnRocketBlow");
    // ROCKET_END_RADIUS is the limit that fRadRocket approaches. It starts at 50 here and closes
    // 20% of the gap each ring.
    float ROCKET_END_RADIUS = 500;
    GameObject.ResetRandom();
    int randC = 0;
    int randD = 0;
    float fRadRocket = 50.0f;
    float fAlphaRocket = 0;
    float fBetaRocket = 0;
    float fXRocket = 0;
    float fYRocket = 0;
    float fZRocket = 0;
    float fRRocket = 0;
    float fSpdRocket = 1;
    SeqDuration(12000f);


    // The opening glow is five times larger than fxnTankBlow2's, 4000 against 800, and lasts 500
    // ms.
    Expl();
     Texture("FXTexSunGlow");
     Duration(500f);
     BlendMode(1);
     Size();
      v(4000,4000);
     Position();
      v(0,0,0);
     Alpha();
      v(1.0f);
      v(0.3);
      v(0.0f);


    for(int i=0; i<8; i++) {
      if (i>0) {
       // The radius goes 50, then 140 (50 + 450*0.2), then 212 (140 + 360*0.2), then 269.6, and
       // reaches about 406 on the last ring.
       fRadRocket+=(ROCKET_END_RADIUS-fRadRocket)*0.2f;
      }

      // Ring i holds (1+i)*2 positions, from 2 to 16, which makes 72 positions in total.
      for (int j=0; j<((1+i)*2); j++) {
       fAlphaRocket = GameObject.RandomFloat(6.2831855f);
       fBetaRocket = GameObject.RandomFloat(-1.5707964f,1.5707964f);
       fRRocket=(float)(Math.cos(fBetaRocket)*fRadRocket);
       // Adding 50 lifts the whole sphere, so a point at elevation 0 sits at y 50.
       fYRocket=(float)(Math.sin(fBetaRocket)*fRadRocket)+50.0f;
       fXRocket=(float)(Math.cos(fAlphaRocket)*fRRocket);
       fZRocket=(float)(Math.sin(fAlphaRocket)*fRRocket);

       // fSpdRocket shrinks as the point moves away from the vertical axis: fRRocket 0 gives 3,
       // 166 gives 2 and 498 gives 0.
       fSpdRocket=3.0f-fRRocket/166.0f;
       randC = GameObject.RandomInt(0,100);

       Expl();
        Texture("tfxnFire6b");
        Duration(900);
        BlendMode(1);
        Size();
         v(300-(i*20)+randC,300-(i*20)+randC);
         v(500-(i*20)+randC,500-(i*20)+randC);
         v(530-(i*20)+randC,530-(i*20)+randC);
         v(560-(i*20)+randC,560-(i*20)+randC);
         v(590-(i*20)+randC,590-(i*20)+randC);
         v(600-(i*20)+randC,500-(i*20)+randC);

        Position();
         v(fXRocket,fYRocket,fZRocket);
         // The fire rises towards y 500 by fSpdRocket/3 of the remaining height. With fYRocket 50
         // and fRRocket 166 it ends at 50 + 450*2/3 = 350, while points on the axis (fRRocket 0)
         // reach exactly 500.
         v(fXRocket,fYRocket+(500.0f-fYRocket)*fSpdRocket/3.0f,fZRocket);
        Alpha();
         v(0.9f);
         v(0.4f);
         v(0.0f);

       // randC and randD are redrawn for the smoke, so the fire's randC does not carry over into
       // the smoke's duration or size.
       randC = GameObject.RandomInt(0,100);
       randD = GameObject.RandomInt(0,100);

       Expl();
        Texture("tfxnSmoke6b");
        Duration(1500+randC*20);
        BlendMode(0);
        Size();
         v(100+randC*2,100+randC*2);
         v(950+randD*5,950+randD*5);
        Position();
         v(fXRocket,fYRocket,fZRocket);
         // The smoke rises further than the fire: 100 plus randD*2 plus (500 -
         // fYRocket)*fSpdRocket/5. With fYRocket 50, fRRocket 166 and randD 50, it ends at 50 +
         // 100 + 100 + 180 = 430.
         v(fXRocket,fYRocket+100.0f+randD*2+(500.0f-fYRocket)*fSpdRocket/5.0f,fZRocket);
        Alpha();
         v(0.5f);
         v(0.1f);
         v(0.0f);

       // One Delay follows each fire-and-smoke pair. i/2+3 uses integer division, giving 3 on
       // rings 0 and 1 and 6 on ring 7.
       Delay(i/2+3);
     }
    }

    Expl();
     Texture("tfxnSmoke1");
     Duration(3500f);
     BlendMode(0);
     Size();
      v(800,800);
      v(1500,1500);
     Position();
      v(0,150,0);
      v(0,175,0);
     Alpha();
      v(0.0f);
      v(1.0f);
      v(1.0f);
      v(1.0f);
      v(0.0f);

    // fxnSmokeX builds a smoke cloud the same way over ten rings. Heights are stretched by 1.33,
    // lowered by 50 and raised by 20 for each ring.
    Sequence("fxnSmokeX");

    // SMOKE_END_RADIUS is the limit for fRadSmoke, which starts at 250.
    float SMOKE_END_RADIUS = 1200;
    GameObject.ResetRandom();
    int randE = 0;
    int randF = 0;
    float fRadSmoke = 250.0f;
    float fAlphaSmoke = 0;
    float fBetaSmoke = 0;
    float fXSmoke = 0;
    float fYSmoke = 0;
    float fZSmoke = 0;
    float fRSmoke = 0;
    float fSpdSmoke = 1;
    SeqDuration(10000f);

    for(int i=0; i<10; i++) {
      if (i>0) {
       // The radius closes half of the remaining gap each ring, giving 250, 725, 962.5 and 1081.25
       // on the first four rings.
       fRadSmoke+=(SMOKE_END_RADIUS-fRadSmoke)*0.5f;
      }

      // The bound (1+i)*1.2 is a double, so a fractional bound still admits the next integer j.
      // Ring 0 gets 2 puffs (j = 0 and 1 are both below 1.2), and ring 1 gets 3 (j below 2.4).
      for (int j=0; j<((1+i)*1.2); j++) {
       fAlphaSmoke = GameObject.RandomFloat(6.2831855f);
       fBetaSmoke = GameObject.RandomFloat(-1.5707964f,1.5707964f);
       fRSmoke=(float)(Math.cos(fBetaSmoke)*fRadSmoke);
       // Example: fBetaSmoke π/2 at radius 250 on ring 0 gives fYSmoke = 250*1.33 - 50 = 282.5 and
       // fRSmoke 0.
       fYSmoke=(float)(Math.sin(fBetaSmoke)*fRadSmoke)*1.33f-50.0f+i*20;
       fXSmoke=(float)(Math.cos(fAlphaSmoke)*fRSmoke);
       fZSmoke=(float)(Math.sin(fAlphaSmoke)*fRSmoke);

       // fSpdSmoke is 4 on the axis and falls by 1 for every 166 units of horizontal distance.
       fSpdSmoke=4.0f-fRSmoke/166.0f;
       randE = GameObject.RandomInt(0,100);
       randF = GameObject.RandomInt(0,100);

       Expl();
        Texture("tfxnSmoke6b");
        // Puffs far from the axis last longer. With randE 50 and fRSmoke 725 the duration is 4500
        // + 2000 - (1200-725)*2 = 5550, while on the axis (fRSmoke 0) the same randE gives 4100.
        Duration(4500+randE*40-(SMOKE_END_RADIUS-fRSmoke)*2.0f);
        BlendMode(0);
        Size();
         v(500+randE*5,500+randE*5);
         v(1950+randF*10,1950+randF*10);
        Position();
         // Each puff starts at half its horizontal offset, lowered by half of fRSmoke, and ends at
         // the full offset. Its end height is at least 500 units plus randF*2 plus
         // (1000-fYSmoke)*fSpdSmoke/5 above fYSmoke.
         v(fXSmoke*0.5f,fYSmoke-fRSmoke*0.5f,fZSmoke*0.5f);
         v(fXSmoke,fYSmoke+500.0f+randF*2+(1000-fYSmoke)*fSpdSmoke/5.0f,fZSmoke);
        Alpha();
         v(0.0f);
         v(0.25f);
         v(0.25f);
         v(0.1f);
         v(0.0f);

       // As in fxnTankBlow2, one Delay of i/2+1 follows every puff.
       Delay(i/2+1);
     }
    }

    // The closing layer is the largest here, growing from 3200 to 6500 over 5500 ms, and its alpha
    // holds 0.7 across three keys.
    Expl();
     Texture("tfxnSmoke1");
     Duration(5500f);
     BlendMode(0);
     Size();
      v(3200,3200);
      v(6500,6500);
     Position();
      v(0,150,0);
      v(0,275,0);
     Alpha();
      v(0.0f);
      v(0.7f);
      v(0.7f);
      v(0.7f);
      v(0.0f);

    // fxnSmokeTrain gives each of its five tfxnSmoke3 puffs three position keys. The second and
    // third keys differ only in z, so after rising each puff keeps drifting along +z, at most to z
    // 1600.
    Sequence("fxnSmokeTrain");
    SeqDuration(5000f);

    Expl();
    Texture("tfxnSmoke3");
    Duration(5000f);
    BlendMode(0);
    Size();
     v(300,300);
     v(500,500);
    Position();
     // This puff starts at z -100, then reaches (−4,500,400), then moves 400 further along z while
     // holding its height.
     v(-10,60,-100);
     v(-4,500,400);
     v(-4,500,800);
    Rotation();
     v(0,0,0);
     v(0,0,-50);
    Alpha();
     v(0.0f);
     v(0.3);
     v(0.1);
     v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(5000f);
     BlendMode(0);
     Size();
      v(200,200);
      v(450,450);
     Position();
      v(0,120,0);
      v(2,660,750);
      v(2,660,1500);
     Rotation();
      v(0,0,0);
      v(0,0,90);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(5000f);
     BlendMode(0);
     Size();
      v(120,120);
      v(450,450);
     Position();
      v(10,240,100);
      v(10,550,800);
      v(10,550,1600);
     Rotation();
      v(0,0,0);
      v(0,0,-80);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(5000f);
     BlendMode(0);
     Size();
      v(124,124);
      v(470,470);
     Position();
      v(-8,240,-80);
      v(-12,580,700);
      v(-12,580,1400);
     Rotation();
      v(0,0,0);
      v(0,0,70);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    Expl();
     Texture("tfxnSmoke3");
     Duration(5000f);
     BlendMode(0);
     Size();
      v(120,120);
      v(500,500);
     Position();
      v(6,100,60);
      v(6,550,600);
      v(6,550,1200);
     Rotation();
      v(0,0,0);
      v(0,0,-50);
     Alpha();
      v(0.0f);
      v(0.3);
      v(0.1);
      v(0.0f);

    // fxnChimneySmoke reuses the B smoke layout, whose sizes and offsets are four times the A set,
    // with tfxnChimneySmoke and 10000 ms lifetimes that match its SeqDuration.
    Sequence("fxnChimneySmoke");
    SeqDuration(10000f);

   Expl();
    Texture("tfxnChimneySmoke");
    Duration(10000f);
    BlendMode(0);
    Size();
     v(600,600);
     v(1000,1000);
    Position();
     v(-100,60,-100);
     v(-40,750,-40);
    Rotation();
     v(0,0,0);
     v(0,0,-50);
    Alpha();
     v(0.0f);
     v(0.3);
     v(0.1);
     v(0.0f);

   Expl();
    Texture("tfxnChimneySmoke");
    Duration(10000f);
    BlendMode(0);
    Size();
     v(400,400);
     v(900,900);
    Position();
     v(0,120,0);
     v(20,660,20);
    Rotation();
     v(0,0,0);
     v(0,0,90);
    Alpha();
     v(0.0f);
     v(0.3);
     v(0.1);
     v(0.0f);

   Expl();
    Texture("tfxnChimneySmoke");
    Duration(10000f);
    BlendMode(0);
    Size();
     v(240,240);
     v(900,900);
    Position();
     v(100,240,100);
     v(100,1500,100);
    Rotation();
     v(0,0,0);
     v(0,0,-80);
    Alpha();
     v(0.0f);
     v(0.3);
     v(0.1);
     v(0.0f);

   Expl();
    Texture("tfxnChimneySmoke");
    Duration(10000f);
    BlendMode(0);
    Size();
     v(248,248);
     v(940,940);
    Position();
     v(-80,240,-80);
     v(-120,2160,-80);
    Rotation();
     v(0,0,0);
     v(0,0,70);
    Alpha();
     v(0.0f);
     v(0.3);
     v(0.1);
     v(0.0f);

   Expl();
    Texture("tfxnChimneySmoke");
    Duration(10000f);
    BlendMode(0);
    Size();
     v(240,240);
     v(1000,1000);
    Position();
     v(60,100,60);
     v(60,1100,60);
    Rotation();
     v(0,0,0);
     v(0,0,-50);
    Alpha();
     v(0.0f);
     v(0.3);
     v(0.1);
     v(0.0f);

    // fxnDemolishBankDoors combines a 100 ms flare, two black smoke columns, 18 FXTexBlacha
    // particles and a Trace entry with the same name.
    Sequence("fxnDemolishBankDoors");
    SeqDuration(5000f);

     Expl();
      Texture("FlareTex2");
      Duration(100f);
      BlendMode(1);
      Size();
       v(900,900);
      Position();
       v(0,0,0);
      Alpha();
       v(1.0f);
       v(0.0f);

     // Both smoke columns have thirteen alpha keys. They hold 1.0 for six keys and then step down
     // 0.5, 0.4, 0.3, 0.2 and 0.1 to 0, so the smoke stays opaque for about half its life.
     Expl();
      Texture("FXTexBlackSmoke");
      Duration(3700f);
      BlendMode(0);
      Size();
       v(200,200);
       v(600,600);
      Position();
       v(0,0,0);
       v(0,150,0);
      Alpha();
       v(0.0f);
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(0.5f);
       v(0.4f);
       v(0.3f);
       v(0.2f);
       v(0.1f);
       v(0.0f);
       // Delay(100f) separates the first smoke column from the second.
       Delay(100f);

     Expl();
      Texture("FXTexBlackSmoke");
      Duration(4300f);
      BlendMode(0);
      Size();
       v(100,100);
       v(450,450);
      Position();
       v(0,100,0);
       v(0,240,0);
      Alpha();
       v(0.0f);
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(0.5f);
       v(0.4f);
       v(0.3f);
       v(0.2f);
       v(0.1f);
       v(0.0f);

     // Eighteen particles leave a tiny 3 by 3 emitter with direction variation 180 and speeds of
     // 500 to 2100. Each one lives 3000 ms with a random size between 10 and 110.
     ParticleSystem("fxnDemolishBankDoors");
     EmiterSize(3,3);
     EmiterLifeTime(3000f);
     EmiterParticleCount(18);
     EmiterContinuous(0);
     ParticleDirVariation(180,180);
     ParticleRandomVelocity(500, 2100);
     ParticleLifeTime(3000f);
     ParticleMass(0.6f);
     ParticleForce(_GRAVITY);
     Particle(1);
      Texture("FXTexBlacha");
      BlendMode(0);
      TowardsToCamera(0);
      RandomSize();
       v(10,110);
      Alpha();
       v(1.0f);
       v(1.0f);
       v(0.0f);
      RandomRotationFactor(0.2f, 1.5f);
      Rotation();
       v(0,0,0);
       // The spin keys here end at (4000,6000,6500), twice the debris rotation of
       // FXTankBlowDebris, and use the same RandomRotationFactor bounds.
       v(4000,6000,6500);

    // The Trace Duration is 1000000, far longer than the 5000 ms SeqDuration. It has a single size
    // key of 130 and a single alpha key of 1.0.
    Trace("fxnDemolishBankDoors");
    Duration(1000000f);
    Texture("FXTexGroundGrenadeTrace");
    TextureRepeat(1f);
    Size();
     v(130,130);
    Alpha();
     v(1.0f);

    // fxnJu87 has the largest gun flash: a random size of 105 to 150 at the origin, with
    // tfxnGunFire1 quads of 210 by 120 at y -22.
    Sequence("fxnJu87");
    SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(105,150);
      Duration(50f);
      Alpha();
       v(1.0f);
       v(0.2);
       v(0.0f);
      BlendMode(1);

      DrawPriority(12);
      Texture("FXTexGrzebienRifle");
      TowardsToCamera(0);
      Position();
       v(0,0,0);
      RandomRotation();
       v(90,0,0);
       v(90,0,193);
      RandomSize();
       v(105,150);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,-22,0);
      Rotation();
       v(90,-90,0);
      Size();
       v(210,120);
      Alpha();
       v(1.0f);
      BlendMode(1);
      SeqDuration(50f);

     Expl();
      DrawPriority(12);
      Texture("tfxnGunFire1");
      TowardsToCamera(0);
      Position();
       v(0,-22,0);
      Rotation();
       v(0,0,-90);
      Size();
       v(210,120);
      Alpha();
       v(1.0f);
      BlendMode(1);

     // fxnTrainSparks lays a spark pair on both rails at every wheel. Each step the train's front
     // moves MOVE_PER_STEP closer along z, starting START_LENGTH away, and the step time grows.
     Sequence("fxnTrainSparks");
     float START_LENGTH = 3500;
     float RAILS_WIDTH = 220;
     float WHEELS_SPACING = 780;
     float START_STEP_TIME = 0.03f;
     float MOVE_PER_STEP = 20.0f;
     // STEP_TIME_INC is a fraction of the current stepTime, so steps lengthen geometrically by 3%
     // each, not by a fixed amount.
     float STEP_TIME_INC = 0.03f;
     float stepTime = START_STEP_TIME;
     float STEPS = 300;

     float curLength = START_LENGTH;
     float fTrainX = 0;
     float fTrainY = 0;
     float fTrainZ = 0;
     float size = 0;
     // SeqDuration uses the starting stepTime: 300*0.03*1000 + 1000 = 10000. The steps themselves
     // lengthen, so the 300 steps span far more than 10000 ms.
     SeqDuration(STEPS*stepTime*1000.0f+1000);
     float preDelay = 0;
     // ResetRandom comes before every RandomFloat in the loop, covering spark sizes, lifetimes and
     // pre-delays.
     GameObject.ResetRandom();

     // sparks on both rails at every wheel, the train moving closer and slowing down each step
     for(int i=0; i<STEPS; i++) {
      // Sparks are made only while stepTime is under 0.1. Starting at 0.03 and growing 3% per
      // step, that holds for steps 0 to 40 (0.03*1.03^40 ≈ 0.098, 0.03*1.03^41 ≈ 0.101). Later
      // steps only add a Delay and move the train.
      if (stepTime<0.1f) {
       // One spark pair is made per wheel that fits within curLength. At 3500, j < 4.49 gives 5
       // wheels, at z 3500, 2720, 1940, 1160 and 380. By step 40 curLength is 2700, which gives 4
       // wheels.
       for(int j=0; j<curLength/WHEELS_SPACING; j++) {
              // preDelay is up to 10% of stepTime in seconds and is multiplied by 1000 for Delay.
              // Each wheel draws its own small offset.
              preDelay = GameObject.RandomFloat(stepTime*0.1f);
              Delay(preDelay*1000.0f);
              // The first spark of each wheel sits on the rail at x 0. fTrainY is reset to 0 for
              // both rails.
              fTrainZ = curLength-j*WHEELS_SPACING; fTrainY = 0; fTrainX = 0;
              // Width is 440 plus up to 120, and height is half the width, so a 500-wide spark is
              // 250 high.
              size = 440.0f+GameObject.RandomFloat(120.0f);

              Expl();
               Texture("FXTexIskry4");
               // Each spark lives 100 ms plus up to 110 more, so between 100 and 210.
               Duration(100+GameObject.RandomFloat(110.0f));
               BlendMode(1);
               Size();
                 v(size,size/2.0f);
                Position();
                 v(fTrainX,fTrainY,fTrainZ);
                 v(fTrainX,fTrainY,fTrainZ);
                Alpha();
                 v(1.0f);
                // The second spark sits on the other rail at x = RAILS_WIDTH (220). It has its own
                // random size and is given a negated width.
                fTrainX = RAILS_WIDTH;
                size = 440.0f+GameObject.RandomFloat(120.0f);

                Expl();
                 Texture("FXTexIskry4");
                 Duration(100+GameObject.RandomFloat(110.0f));
                 BlendMode(1);
                 Size();
                   v(-size,size/2.0f);
                  Position();
                   v(fTrainX,fTrainY,fTrainZ);
                   v(fTrainX,fTrainY,fTrainZ);
                  Alpha();
                   v(1.0f);
      }

      // The step ends with a Delay of the remaining step time after the last wheel's preDelay. In
      // steps without sparks, preDelay still holds the last value drawn in step 40.
      Delay((stepTime-preDelay)*1000.0f);
      curLength-=MOVE_PER_STEP;
      // stepTime grows geometrically: 0.03, 0.0309, 0.031827, and so on.
      stepTime+=stepTime*STEP_TIME_INC;
     }
    }

    // fxnPlaneShooting places two impact points PAIR_WIDTH apart, at x -120 and 120. Each gets one
    // 1100 ms smoke puff and three short 300 ms puffs.
    Sequence("fxnPlaneShooting");
    float PAIR_WIDTH = 240.0f;
    float SHOT_DURATION = 300;
    float LONG_SHOT_DURATION = 1100;
    float fPlaneX=0;
    float fPlaneY=0;
    float fPlaneZ=0;
    // SeqDuration equals LONG_SHOT_DURATION, the life of the two longest puffs.
    SeqDuration(LONG_SHOT_DURATION);
    GameObject.ResetRandom();

    // fPlaneX is set before each Expl and read by that Expl's Position keys, so the order of
    // assignments decides which side each puff lands on.
    fPlaneY=0;
    fPlaneX=-PAIR_WIDTH/2.0f;
    Expl();
     Texture("tfxnSmoke1");
     Duration(LONG_SHOT_DURATION);
     BlendMode(0);
     Size();
      v(10,10);
      v(110,130);
     Position();
      v(fPlaneX,fPlaneY,fPlaneZ);
      v(fPlaneX,fPlaneY+50.0f,fPlaneZ);
     RandomRotation();
      v(0,0,-180);
      v(0,0,180);
     Alpha();
      v(1.0f);
      v(1.0f);
      v(1.0f);
      v(0.0f);
    // The second long puff copies the first at x 120. fPlaneY and fPlaneZ stay 0 throughout.
    fPlaneX=PAIR_WIDTH/2.0f;

    Expl();
     Texture("tfxnSmoke1");
     Duration(LONG_SHOT_DURATION);
     BlendMode(0);
     Size();
      v(10,10);
      v(110,130);
     Position();
      v(fPlaneX,fPlaneY,fPlaneZ);
      v(fPlaneX,fPlaneY+50.0f,fPlaneZ);
     RandomRotation();
      v(0,0,-180);
      v(0,0,180);
     Alpha();
      v(1.0f);
      v(1.0f);
      v(1.0f);
      v(0.0f);

    // SUBPARTICLES is 3, giving three passes of two puffs each.
    float SUBPARTICLES = 3;
    for(int j=0; j<SUBPARTICLES; j++)
    {
     fPlaneX=-PAIR_WIDTH/2.0f;

     Expl();
      // j < SUBPARTICLES-1 holds only for j 0 and 1, so the first two passes use FXTexNewDirt and
      // the last uses tfxnSmoke1.
      if (j<SUBPARTICLES-1) {
      Texture("FXTexNewDirt"); } else {
      Texture("tfxnSmoke1"); }
      Duration(SHOT_DURATION);
      BlendMode(0);
      Size();
       v(10,10);
       v(90,130);
      Position();
       v(fPlaneX,fPlaneY,fPlaneZ);
       // The short puffs rise 60 and move 60 towards -z. All six start from the same two points,
       // with no Delay between them.
       v(fPlaneX,fPlaneY+60.0f,fPlaneZ-60.0f);
      Alpha();
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(0.0f);
     fPlaneX=PAIR_WIDTH/2.0f;

     Expl();
      if (j<SUBPARTICLES-1) {
      Texture("FXTexNewDirt"); } else {
      Texture("tfxnSmoke1"); }
      Duration(SHOT_DURATION);
      BlendMode(0);
      Size();
       v(10,10);
       v(90,130);
      Position();
       v(fPlaneX,fPlaneY,fPlaneZ);
       v(fPlaneX,fPlaneY+60.0f,fPlaneZ-60.0f);
      Alpha();
       v(1.0f);
       v(1.0f);
       v(1.0f);
       v(0.0f);
    }
   }
  }
