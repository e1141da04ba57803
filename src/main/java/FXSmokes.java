//==============DYM NA MAPIE (W WOJSKOWYM OBOZIE NA KONCU POZIOMU DARPOLS) ===============
public class FXSmokes extends FX
{
	//============= SYROWY DYM Z KOMINA =======================
	FXSmokes()
	{
		// The FXTunele sequence has three Expl elements with identical settings plus a particle
		// system of the same name. Every time value in it is 1200, matching SeqDuration, so change
		// them together.
		Sequence("FXTunele");
			SeqDuration(1200f);
			Expl();
				Texture("FXTexPyl");
				Duration(1200f);
				BlendMode(0);
                                TowardsToCamera(1);
				// Size is drawn between the pairs 50,50 and 300,300. Position is drawn between the
				// corners -100,0,-100 and 100,0,100, so the middle component stays at 0.
				RandomSize(); v(50f,50f); v(300f,300f);
				RandomPosition(); v(-100f,0f,-100f); v(100f,0f,100f);
				// The five alpha values climb from 0 to 1, then drop through .2 and .1 back to 0.
				Alpha(); v(0f); v(1f); v(.2f); v(.1f); v(0f);
                RandomRotation(); v(0,0,-170); v(0,0,170);
                // This element repeats the first one exactly, and so does the next. Only the
                // Random* ranges can make the copies differ, so mirror any edit across all three.
                Expl();
				Texture("FXTexPyl");
				Duration(1200f);
				BlendMode(0); 
                                TowardsToCamera(1);
				RandomSize(); v(50f,50f); v(300f,300f);
				RandomPosition(); v(-100f,0f,-100f); v(100f,0f,100f);
				Alpha(); v(0f); v(1f); v(.2f); v(.1f); v(0f);
                RandomRotation(); v(0,0,-170); v(0,0,170);
                Expl();
				Texture("FXTexPyl");
				Duration(1200f);
				BlendMode(0); 
                                TowardsToCamera(1);
				RandomSize(); v(50f,50f); v(300f,300f);
				RandomPosition(); v(-100f,0f,-100f); v(100f,0f,100f);
				Alpha(); v(0f); v(1f); v(.2f); v(.1f); v(0f);
                RandomRotation(); v(0,0,-170); v(0,0,170);
                // The particle system reuses the sequence name FXTunele. Its emitter and particle
                // lifetimes both equal the 1200 sequence duration.
                ParticleSystem("FXTunele");
                    EmiterSize(20,20);
                    EmiterLifeTime(1200f); // ile zyje emiter od momentu startu
					// Each emission gives five particles, with continuous emission set by the 1.
					// Direction variation is zero, so the only spread comes from the random speed
					// between 30 and 75.
					EmiterParticleCount(5);
					EmiterContinuous( 1 );
					ParticleDirVariation(0, 0);
					ParticleRandomVelocity(30, 75);
					ParticleLifeTime(1200f); // ile zyje kazda czastka
					ParticleMass(1f);
					ParticleForce(_GRAVITY);
					Particle(1);
						Texture("FXTexStrumien");
				        BlendMode(0); 
                        TowardsToCamera(1);
					    // The first component is 100 in both size pairs, while the second ranges
					    // from 100 to 550.
					    RandomSize(); v(100,100); v(100,550);
						// Unlike the ±100 spread above, particle offsets run from 0 to 100 on all
						// three axes, so they fall only on the positive side of the origin.
						RandomPosition();  v(0,0,0); v(100,100,100);
						Alpha();  v(0); v(1); v(0);
	//dodatkowe ptaki latajace nad dymem
    Sequence("FXBirds");
        // All seven Expl elements last the full 4000 of the sequence. The first four use FXBirds02
        // and the last three FXBirds01.
        SeqDuration(4000);
        Expl();
            Texture("FXBirds02");
            Duration(4000);
            BlendMode(0);
            TowardsToCamera(1);
            // The animated size values, 30..40 and 5,5, are the same for every bird; only the
            // Position end point varies.
            RandomAnimSize(); v(30f,40f); v(5,5);
            // Each bird moves from the origin to its own end point. End heights run from 600 to
            // 1200, and the third component is 0 or positive for FXBirds02 and -150 to -250 for
            // FXBirds01.
            Position(); v(0,0,0); v(0,1200,0);
            // Alpha holds at 1 for four of its seven values, then fades through .66 and .33 to 0.
            Alpha(); v(1); v(1);  v(1); v(1); v(.66f); v(.33f); v(0);
            Rotation(); v(1,1,1);
        Expl();
            Texture("FXBirds02");
            Duration(4000);
            BlendMode(0);
            TowardsToCamera(1);
            RandomAnimSize(); v(30f,40f); v(5,5);
            Position(); v(0,0,0); v(0,850,550);
            Alpha(); v(1); v(1);  v(1); v(1); v(.66f); v(.33f); v(0);
            Rotation(); v(1,1,1);
		Expl();
            Texture("FXBirds02");
            Duration(4000);
            BlendMode(0);
            TowardsToCamera(1);
            RandomAnimSize(); v(30f,40f); v(5,5);
            Position(); v(0,0,0); v(0,600,350);
            Alpha(); v(1); v(1);  v(1); v(1); v(.66f); v(.33f); v(0);
            Rotation(); v(1,1,1);
		Expl();
            Texture("FXBirds02");
            Duration(4000);
            BlendMode(0);
            TowardsToCamera(1);
            RandomAnimSize(); v(30f,40f); v(5,5);
            Position(); v(0,0,0); v(0,800,150);
            Alpha(); v(1); v(1);  v(1); v(1); v(.66f); v(.33f); v(0);
            Rotation(); v(1,1,1);
		Expl();
            Texture("FXBirds01");
            Duration(4000);
            BlendMode(0);
            TowardsToCamera(1);
            RandomAnimSize(); v(30f,40f); v(5,5);
            Position(); v(0,0,0); v(0,1200,-150);
            Alpha(); v(1); v(1);  v(1); v(1); v(.66f); v(.33f); v(0);
            Rotation(); v(1,1,1);
		Expl();
            Texture("FXBirds01");
            Duration(4000);
            BlendMode(0);
            TowardsToCamera(1);
            RandomAnimSize(); v(30f,40f); v(5,5);
            Position(); v(0,0,0); v(0,870,-200);
            Alpha(); v(1); v(1);  v(1); v(1); v(.66f); v(.33f); v(0);
            Rotation(); v(1,1,1);
		Expl();
            Texture("FXBirds01");
            Duration(4000);
            BlendMode(0);
            TowardsToCamera(1);
            RandomAnimSize(); v(30f,40f); v(5,5);
            Position(); v(0,0,0); v(0,650,-250);
            Alpha(); v(1); v(1);  v(1); v(1); v(.66f); v(.33f); v(0);
            Rotation(); v(1,1,1);

// ==================== W KOLEJNYCH OBOZACH PRZED SOBOWEM
	//============= PARA Z KOMINA =======================
	Sequence("Waterfall");
		// Waterfall holds five faint steam puffs, each lasting 750 to match SeqDuration. They are
		// placed along the third axis at 0, -100, 100, -200 and 200.
		SeqDuration(750f);
		Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(150f,250f); v(300f,550f);
			// Each puff rises only 15 to 35 units.
			Position(); v(0,0,0); v(0,20,0);
			// Alpha peaks at .2.
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
            Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(150f,250f); v(300f,550f);
			Position(); v(0,0,-100); v(0,35,-100);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
			Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(150f,250f); v(300f,550f);
			Position(); v(0,0,100); v(0,30,100);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
			Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(150f,250f); v(300f,550f);
			Position(); v(0,0,-200); v(0,15,-200);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
			Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(150f,250f); v(300f,550f);
			Position(); v(0,0,200); v(0,20,200);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
	//============= PARA Z ODLATUJACEGO APACZA =======================
	Sequence("Waterfall2");
		// Waterfall2 copies the Waterfall layout at a larger scale. Its size ranges double to
		// 300..500 and 600..1100, its puffs sit in steps of 200 out to ±400, and its rises run 30
		// to 70.
		SeqDuration(750f);
		Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(300f,500f); v(600f,1100f);
			Position(); v(0,0,0); v(0,40,0);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
            Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(300f,500f); v(600f,1100f);
			Position(); v(0,0,-200); v(0,70,-200);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
			Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(300f,500f); v(600f,1100f);
			Position(); v(0,0,200); v(0,60,200);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
			Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(300f,500f); v(600f,1100f);
			Position(); v(0,0,-400); v(0,30,-400);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
			Expl();
			Texture("FXTexSteamSmoke");
			Duration(750f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(300f,500f); v(600f,1100f);
			Position(); v(0,0,400); v(0,40,400);
			Alpha(); v(0); v(.2f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
// ==================== WIDOCZNY DLA PLAYERA
  //============ BARDZIEJ CZARNY DYM Z PRZERYWANYMI OGNISKAMI ================
	Sequence("Smoke1");//DYMEK - NORMALNY DAMAGE
		// Smoke1 is a single element lasting 5000. It grows from 150..250 to 1300..2300 while
		// rising 1100.
		SeqDuration(5000f);
		Expl();
			Texture("FXTexDamageSmoke");
			Duration(5000f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(150f,250f); v(1300f,2300f);
			Position(); v(0,0,0); v(0,1100,0);
			Alpha(); v(0); v(1f);  v(.2f); v(.1f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
	Sequence("Smoke2");//DYMEK - GRUBSZY DAMAGE
		// Smoke2 keeps the timing and alpha curve of Smoke1, but it ends smaller at 500..800 and
		// rises only 400.
		SeqDuration(5000f);
		Expl();
			Texture("FXTexDamageSmoke");
			Duration(5000f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(150f,250f); v(500f,800f);
			Position(); v(0,0,0); v(0,400,0);
			Alpha(); v(0); v(1f);  v(.2f); v(.1f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
    Sequence("Smoke3");//MNIEJSZA WEZSZA KOLUMMNA DYMU
    	// Smoke3 is shorter at 3000 and much smaller, growing from 20..50 to 50..75. It rises 100
    	// and its alpha peaks at .5 instead of 1.
    	SeqDuration(3000f);
		Expl();
			Texture("FXTexDamageSmoke");
			Duration(3000f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(20f,50f); v(50f,75f);
			Position(); v(0,0,0); v(0,100,0);
			Alpha(); v(0); v(.5f);  v(.1f); v(.05f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
	Sequence("DustJararakaDuck");//KUPKA PYLU PRZY ZABITEJ JARACZCE
		// The three dust sequences use FXTexDustSmoke and rise just 1 unit. They start at alpha 1
		// with no fade in, while the smoke sequences above start at 0.
		SeqDuration(3000f);
		Expl();
			Texture("FXTexDustSmoke");
			Duration(3000f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(50f,50f); v(330f,330f);
			Position(); v(0,0,0); v(0,1,0);
			Alpha(); v(1); v(.5f);  v(.1f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
    Sequence("DustJararakaWalk");//PYL ZA ZBLIZAJACA SIE JARACZKA
   		// The walking dust lasts longer, at 4000, and grows from 90 to 430.
   		SeqDuration(4000f);
		Expl();
			Texture("FXTexDustSmoke");
			Duration(4000f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(90f,90f); v(430f,430f);
			Position(); v(0,0,0); v(0,1,0);
			Alpha(); v(1); v(.5f);  v(.1f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
	Sequence("DustJararakaRun");//WIECKSZY PYL ZA BIEGACA JARACZKA
   		SeqDuration(3000f);
		Expl();
			Texture("FXTexDustSmoke");
			Duration(3000f);
			BlendMode(0);
			TowardsToCamera(1);
			// The running dust grows widest, from 50 to 630. Its alpha falls more slowly, through
			// .7 and .4 before reaching 0.
			RandomAnimSize(); v(50f,50f); v(630f,630f);
			Position(); v(0,0,0); v(0,1,0);
			Alpha(); v(1); v(.7f);  v(.4f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
  //====== BARDZIEJ WYRAZNIEJSZY DYM I OGIEN Z MASZYNY APACZA ========
	Sequence("ApacheSmoke1");//DYM JEST CZARNY
		// ApacheSmoke1 pairs a smoke element lasting the full 2500 with a fire element of only
		// 1000, so the fire ends well before the smoke.
		SeqDuration(2500f);
		Expl();
			Texture("FXTexDamageSmoke");
			Duration(2500f);
			BlendMode(0);
			TowardsToCamera(1);
			RandomAnimSize(); v(150f,250f); v(1300f,2300f);
			// The smoke rises 1400, higher than the 1100 of Smoke1, with the same size range.
			Position(); v(0,0,0); v(0,1400,0);
			Alpha(); v(0); v(1f);  v(.2f); v(.1f); v(0);
            RandomRotation(); v(0,0,-170); v(0,0,170);
    Expl();//OGIEN CZERWONY
			Texture("FXBoom4");
			Duration(1000f);
			// BlendMode 1 is used only here and in SmokeSteam; every other element uses 0.
			BlendMode(1);
      TowardsToCamera(1);
			RandomAnimSize(); v(50f,75f); v(800f,1000f);
			Position(); v(0,0,0); v(0,600,0);
			Alpha(); v(0); v(.4);  v(.2f); v(.1f); v(0);
      RandomRotation(); v(0,0,-170); v(0,0,170);
	//============= BIALA PARA Z PRZEBIEGAJACEGO APACZA JAKO ZAPOWIEDZ JOLASA =======================
	Sequence("SmokeSteam");
		// The element runs 4700, which is 100 less than the 4800 sequence duration.
		SeqDuration(4800f);
		Expl();
			Texture("FXTexSteamSmoke");
			Duration(4700f);
			BlendMode(1);
			TowardsToCamera(1);
			// Size is fixed rather than random and takes three pairs: 90, 140 and 150.
			Size(); v(90,90); v(140,140);v(150,150);
			Position(); v(0,0,0); v(0,200,0);
			Alpha(); v(0); v(1f);  v(.1f); v(.05f); v(0);
            // This rotation range, -20 to 50, is narrower and uneven, unlike the -170 to 170 used
            // elsewhere.
            RandomRotation(); v(0,0,-20); v(0,0,50);
	}
}
