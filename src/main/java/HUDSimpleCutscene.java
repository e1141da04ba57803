/**
 * Draws two full-width letterbox bars, one at the top edge and one at the bottom, each showing
 * bars_progress times h of its height. OnCreate builds both sprites, Activate shows them and fades
 * out the map HUD, and OnFrame moves them each frame while active. Deactivate hides them and
 * restores the dialog frame. SGUpdate marks the bars to come back on after a save is loaded.
 */
public class HUDSimpleCutscene extends HUDComponent {
   Sprite top;
   int top_tx;
   Sprite bottom;
   int bottom_tx;

   /**
    * Bar height in pixels, set in OnCreate; it stays 0 when OnCreate returns early.
    */
   float h = 0.0F;

   /**
    * At 0 each bar sits fully off screen, and at 1 it shows at full height h; e.g. with a
    * 720-pixel screen, h is 102, and at 0.5 the top bar's y is -102 + 51 = -51.
    */
   public float bars_progress = 1.0F;

   public boolean bActivateAfterLoad = false;

   @Override
   public void OnCreate() {
      super.OnCreate();

      // Returning here leaves both sprites null and h at zero.
      if (m_bDisableInNetGame)
         return;

      // bar height as a fraction of the screen height
      h = 0.14166667F * GetScreenHeight();

      top = (Sprite)CreateObject("Sprite");
      top_tx = top.AddTexture("simple_custcene_top.png", true, true);
      top.SetTexture(top_tx, new Rect(0.0F, 0.0F, 1.0F, 1.0F));
      top.ProcessMouse(false);
      top.SetSize(new Vector(GetScreenWidth(), h, 0.0F));
      top.SetPos(new Vector(0.0F, -h + bars_progress * h, 0.0F));
      top.SetBlendingMode(25344);
      AddSprite(top);

      bottom = (Sprite)CreateObject("Sprite");
      bottom_tx = bottom.AddTexture("simple_custcene_bottom.png", true, true);
      bottom.SetTexture(bottom_tx, new Rect(0.0F, 0.0F, 1.0F, 1.0F));
      bottom.ProcessMouse(false);
      bottom.SetSize(new Vector(GetScreenWidth(), h, 0.0F));
      bottom.SetPos(new Vector(0.0F, GetScreenHeight() - bars_progress * h, 0.0F));
      bottom.SetBlendingMode(25344);

      AddSprite(bottom);

      ActivateOnModule();

      PositionHUDComponent(0, 0);

      RegisterKeyRequest();
   }

   @Override
   public void OnDestroy() {
      super.OnDestroy();

      if (top != null) {
         // A texture id of 0 counts as none, so only a non-zero id is released.
         if (top_tx != 0) {
            top.ReleaseTexture(top_tx);
         }
         RemoveSprite(top);
         top.delete();
         top = null;
      }
      if (bottom != null) {
         if (bottom_tx != 0) {
            bottom.ReleaseTexture(bottom_tx);
         }

         RemoveSprite(bottom);
         bottom.delete();
         bottom = null;
      }
   }

   @Override
   public void Activate() {
      // After a save load this flag skips the active, user-HUD and manager checks once, and it is
      // cleared right after.
      if (!bActivateAfterLoad) {
         if (bActiveFlag)
            return;

         if (cHUDManager.m_bIsUserHUDActive)
            return;

         if (!cHUDManager.CanActivate(29))
            return;
      }

      bActivateAfterLoad = false;

      top.Show();
      top.MoveTop();

      bottom.Show();

      if (cHUDManager.GetHUDMap().bActiveFlag)
         cHUDManager.GetHUDMap().DeactivateSlow();

      super.Activate();

      Draw();
   }

   @Override
   public void Draw() {
      super.Draw();

      // Hints are raised above the bars after each draw.
      cHUDManager.HintsMoveTop();
   }

   @Override
   public void Deactivate() {
      if (!bActiveFlag)
         return;

      super.Deactivate();

      RestoreElements();
   }

   @Override
   public void DrawDo() {
      super.DrawDo();

      if (top != null) {
         top.Show();
      }
      if (bottom != null) {
         bottom.Show();

         // The dialog panel is raised above the bars with its frame hidden; RestoreElements shows
         // the frame again only when dialogs are displayed.
         if (cHUDManager.GetHUDNiunia() != null) {
            cHUDManager.GetHUDNiunia().MoveTop();
            cHUDManager.GetHUDNiunia().ShowFrame(false);
         }
      }
   }

   public void RestoreElements() {
      if (top != null) {
         top.Hide();
      }
      if (bottom != null) {
         if (cHUDManager.GetHUDNiunia() != null) {
            if (Module.sm_bDisplayDialogs) {
               cHUDManager.GetHUDNiunia().ShowFrame(true);
            } else {
               cHUDManager.GetHUDNiunia().ShowFrame(false);
            }
         }
         bottom.Hide();
      }
   }

   @Override
   public void OnFrame() {
      // Bars follow bars_progress only while the component is active.
      if (bActiveFlag)
         UpdateHUD();
   }

   public void UpdateHUD() {
      top.SetPos(new Vector(0.0F, -h + bars_progress * h, 0.0F));
      bottom.SetPos(new Vector(0.0F, GetScreenHeight() - bars_progress * h, 0.0F));
   }

   public void OnAudioReinitialize() {}

   @Override
   public void SGUpdate() {
      bActiveFlagSG = true;
      bActivateAfterLoad = true;
      // The saved active flag is false, so after loading, Activate does not return early on
      // bActiveFlag.
      bActiveFlag = !(bActiveFlagSG);

      super.SGUpdate();
   }
}
