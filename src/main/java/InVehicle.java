/**
 * Narrows an AI's scenarios inside vehicles. The generator set holds every scenario except the
 * three editor vehicle ones. UpdateScenarios picks exactly one editor scenario in certain vehicle
 * states, and otherwise copies the generator set.
 */
public class InVehicle extends Generator {
    InVehicle(AIController controller) {
        super(controller);
        m_GenScenarios.SetAllBits();
        m_GenScenarios.ClearBit(EditorDrive._ID);
        m_GenScenarios.ClearBit(EditorMoveBack._ID);
        m_GenScenarios.ClearBit(EditorCannon._ID);
    }

    @Override
    void UpdateScenarios() {
        // The base update runs first, so these branches override whatever it left in
        // m_CurrScenarios.
        super.UpdateScenarios();

        // Add all in-vehicle scenarios
        if (m_Controller.InsideCannon()) {
            m_CurrScenarios.ClearAllBits();
            m_CurrScenarios.SetBit(EditorCannon._ID);
        } else if (!m_Controller.ShouldPerformEditorActivity() && m_Controller.InsideVehicle()) {
            m_CurrScenarios.ClearAllBits();
            m_CurrScenarios.SetBit(EditorDrive._ID);
        } else if (m_Controller.InsideVehicle() && m_Controller.GetCurrActivity() instanceof mt_MoveBack) {
            m_CurrScenarios.ClearAllBits();
            m_CurrScenarios.SetBit(EditorMoveBack._ID);
        } else {
            m_CurrScenarios.Set(m_GenScenarios);
        }
    }
}
