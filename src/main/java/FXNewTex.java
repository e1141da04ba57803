/**
 * Registers the effect textures in one constructor, with no fields. Each entry is a block of three
 * calls in the same order: a name, an image path under Data/Textures/FX with the same base name,
 * and a Rect or MultiRect call. Effect classes use these names, as FXRocketSmoke does when it
 * passes tfxnSmoke2, tfxnSmoke3 and tfxnSmoke5 to Texture, so renaming an entry here means
 * renaming it wherever an effect refers to it.
 */
public class FXNewTex extends FXTexture {
    /**
     * Keep the name string and the file name in step when adding an entry. The Rect values are set
     * per file: most entries use 0, 0, 256, 256.
     */
    FXNewTex() {
        Texture("tfxnSmoke1");
        File("Data/Textures/FX/tfxnSmoke1.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnSmoke2");
        File("Data/Textures/FX/tfxnSmoke2.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnSmoke3");
        File("Data/Textures/FX/tfxnSmoke3.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnSmoke4");
        File("Data/Textures/FX/tfxnSmoke4.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnSmoke5");
        File("Data/Textures/FX/tfxnSmoke5.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnSmoke6");
        File("Data/Textures/FX/tfxnSmoke6.png");
        // Unlike its neighbours, tfxnSmoke6 uses 128 by 128, while its b variant below uses 256 by
        // 256, so the values are not shared between variants.
        Rect(0, 0, 128, 128);

        Texture("tfxnSmoke6b");
        File("Data/Textures/FX/tfxnSmoke6b.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnSmoke7");
        File("Data/Textures/FX/tfxnSmoke7.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnSmoke8");
        File("Data/Textures/FX/tfxnSmoke8.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnSmoke9");
        File("Data/Textures/FX/tfxnSmoke9.png");
        Rect(0, 0, 128, 128);

        Texture("tfxnChimneySmoke");
        File("Data/Textures/FX/tfxnChimneySmoke.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnFire1");
        File("Data/Textures/FX/tfxnFire1.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnFire2");
        File("Data/Textures/FX/tfxnFire2.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnFire3");
        File("Data/Textures/FX/tfxnFire3.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnFire4");
        File("Data/Textures/FX/tfxnFire4.png");
        Rect(0, 0, 128, 128);


        Texture("tfxnFire6");
        File("Data/Textures/FX/tfxnFire6.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnFire6b");
        File("Data/Textures/FX/tfxnFire6b.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnJetEngine1");
        File("Data/Textures/FX/tfxnJetEngine1.png");
        // MultiRect takes six values instead of four; here the middle pair (128, 128) is half of
        // the last pair (256, 256).
        MultiRect(0, 0, 128, 128, 256, 256);

        Texture("tfxnExplosion1");
        File("Data/Textures/FX/tfxnExplosion1.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnExplosion2");
        File("Data/Textures/FX/tfxnExplosion2.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnNapalm1");
        File("Data/Textures/FX/tfxnNapalm1.png");
        Rect(0, 0, 256, 256);


        // tfxnFire5 comes after tfxnNapalm1 rather than between tfxnFire4 and tfxnFire6, so the
        // list is not in numeric order. Its MultiRect has a middle pair of 128 by 256 against a
        // last pair of 512 by 256.
        Texture("tfxnFire5");
        File("Data/Textures/FX/tfxnFire5.png");
        MultiRect(0, 0, 128, 256, 512, 256);

        Texture("tfxnGunFire1");
        File("Data/Textures/FX/tfxnGunFire1.png");
        // The gun and cannon fire entries use 256 by 128, not the square values of the smoke and
        // fire entries.
        Rect(0, 0, 256, 128);

        Texture("tfxnGunFire2");
        File("Data/Textures/FX/tfxnGunFire2.png");
        Rect(0, 0, 256, 128);

        Texture("tfxnCannonFire1");
        File("Data/Textures/FX/tfxnCannonFire1.png");
        Rect(0, 0, 256, 128);


        Texture("tfxnBrick");
        File("Data/Textures/FX/tfxnBrick.png");
        // tfxnBrick has a middle pair of 64 by 64 and a last pair of 256 by 1024, the largest
        // values in this list.
        MultiRect(0, 0, 64, 64, 256, 1024);

        Texture("tfxnFire7");
        File("Data/Textures/FX/tfxnFire7.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnFire7b");
        File("Data/Textures/FX/tfxnFire7b.png");
        Rect(0, 0, 256, 256);

        Texture("tfxnFire7d");
        File("Data/Textures/FX/tfxnFire7d.png");
        Rect(0, 0, 256, 256);

    }
}
