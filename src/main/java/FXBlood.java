/**
 * Declares blood effect definitions through the FX builder calls. Each TraceClipped,
 * TraceProjected, Sequence or ParticleSystem call opens a named entry, and the calls after it
 * configure that entry. The v() calls after a property call give its values, for example Alpha
 * then v(1), v(0). Each Sequence is paired with a ParticleSystem of the same name. Their particles
 * leave the "plama" trace defined first.
 */
public class FXBlood extends FX
{
	FXBlood()
	{
			// Four textures are listed, so each mark can use any of them; the size is random
			// between 45 and 85.
			TraceClipped("plama");
		Texture("FXTexBloodPlama");
			Texture("FXTexBloodPlama2");
			Texture("FXTexBloodPlama3");
			Texture("FXTexBloodPlama4");
			BlendMode(_BLEND_ALPHABLEND);
		TowardsToCamera(_FALSE);	
		Alpha(); v(1);v(0);
		RandomRotation(); v(0,0,0); v(0,0,140);
		RandomSize(); v(45,85);
		
		Duration(200000);  	
		        	
		 
		// A second, smaller trace (5 to 30) with the same four textures and the same long
		// duration.
		TraceProjected("TraceBlood");		 		
			Texture("FXTexBloodPlama");			
			Texture("FXTexBloodPlama2");			
			Texture("FXTexBloodPlama3");			
			Texture("FXTexBloodPlama4");									
			BlendMode(_BLEND_ALPHABLEND);
		TowardsToCamera(_FALSE);	
		Alpha(); v(1);v(0);
		RandomRotation(); v(0,0,0); v(0,0,140);
		RandomSize(); v(5,30);
		
		Duration(200000);

		// A cloud whose SeqDuration and Duration are both 600, growing from 32 to 54 while alpha
		// goes from 1 to 0.
		Sequence("FXBlood");		
			SeqDuration(600);
			Expl();				 
			Texture("FXTexBloodCloud");
		
			Position();         v(0,0,0);			
			Size();             v(32,32);  v(54,54);
			Duration(600);
			RandomRotation();   v(0,0,0); v(0,0,360);	
			Alpha();            v(1);    v(0);

			BlendMode(_BLEND_DEFAULT);

		// Seven particles are fired once (EmiterContinuous false), spread by up to 130 and pulled
		// by gravity for 3000.
		ParticleSystem("FXBlood");
			EmiterSize(3,3);	EmiterLifeTime(3000);	EmiterParticleCount(7); EmiterContinuous(_FALSE);
	ParticleDirVariation(130, 130);	ParticleRandomVelocity(500,800); ParticleLifeTime(3000); ParticleMass(0.7f); ParticleForce(_GRAVITY);	
	
			ParticleTrailLength(3);	ParticleTrailWidth(3); ParticleTrailTexture("FXTexBloodKropla"); ParticleTrailBlendMode(_BLEND_ALPHABLEND);	    
			// These are trail particles; the trail settings on the line above apply to them.
			Particle(_PTYPE_TRAIL);
				Texture("FXTexBloodKropla");
				BlendMode(_BLEND_ALPHABLEND);
				TowardsToCamera(_TRUE);
				Size();	v(1,1); 
				Rotation();	v(0,0,0);
				// "plama" matches the TraceClipped name above, so landing drops leave that trace,
				// linked to the object hit.
				ParticleTrace("plama");	ParticleTraceLinkToObject(_TRUE);

// mg³a krwi blisko kamery krew

		Sequence("FXBlood_Close");		
			// Same layout as FXBlood but shorter (300) and smaller (4 to 16); the particle system
			// below copies the FXBlood emitter values exactly.
			SeqDuration(300);
			Expl();				 
			Texture("FXTexBloodClose");
		
			Position();         v(0,0,0);			
			Size();             v(4,4);  v(16,16);
			Duration(300);
			RandomRotation();   v(0,0,0); v(0,0,360);	
			Alpha();            v(1);    v(0);

			BlendMode(_BLEND_DEFAULT);

		ParticleSystem("FXBlood_Close");
			EmiterSize(3,3);	EmiterLifeTime(3000);	EmiterParticleCount(7); EmiterContinuous(_FALSE);
	ParticleDirVariation(130, 130);	ParticleRandomVelocity(500,800); ParticleLifeTime(3000); ParticleMass(0.7f); ParticleForce(_GRAVITY);	
	
			ParticleTrailLength(3);	ParticleTrailWidth(3); ParticleTrailTexture("FXTexBloodKropla"); ParticleTrailBlendMode(_BLEND_ALPHABLEND);	    
			Particle(_PTYPE_TRAIL);
				Texture("FXTexBloodKropla");
				BlendMode(_BLEND_ALPHABLEND);
				TowardsToCamera(_TRUE);
				Size();	v(1,1); 
				Rotation();	v(0,0,0);
				ParticleTrace("plama");	ParticleTraceLinkToObject(_TRUE);

	// krew multigracza

		Sequence("FXBloodMultiplayer");		
			// SeqDuration is 1000 while the element's own Duration is 170. Alpha has a single
			// value, so it does not fade as the others do.
			SeqDuration(1000);			
			Expl();				 
			Texture("FXTexMultiblood");
		
			Position();         v(0,0,0);
			// The start and end sizes are each chosen at random, from 20 to 25 and from 40 to 50.
			RandomAnimSize();  v(20,25); v(40,50);
			Duration(170);
			RandomRotation();   v(0,0,0); v(0,0,360);	
			Alpha();            v(1);    
			BlendMode(_BLEND_DEFAULT);
		 
		ParticleSystem("FXBloodMultiplayer");
			// More drops (15) with a wider spread (150) and a faster speed range (400 to 900) than
			// the other blood systems, living 1500.
			EmiterSize(3,3);	EmiterLifeTime(1500);	EmiterParticleCount(15); EmiterContinuous(_FALSE);
		ParticleDirVariation(150, 150);	ParticleRandomVelocity(400,900); ParticleLifeTime(1500); ParticleMass(0.7f); ParticleForce(_GRAVITY);
															
			// Uses particle type 1 with no trail settings, unlike the _PTYPE_TRAIL drops above,
			// and gives each drop a random size from 2 to 6.
			Particle(1);
				Texture("FXTexMultikropla");
				BlendMode(_BLEND_DEFAULT); 
				TowardsToCamera(_TRUE);
				RandomSize();  v(2,6);  
				RandomRotation(); v(0,0,0); v(0,0,360);
				ParticleTrace("plama");	ParticleTraceLinkToObject(_TRUE);	
	}
}
