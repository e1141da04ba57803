/**
 * Pushes a player along this object's forward vector at 300, negated while m_bMoveReverse is set,
 * which is its default.
 */
public class Tasmociung extends AnimatedObject {
    boolean m_bMoveReverse = true;
    boolean m_bMoveXAxis = false;
    boolean m_bMoveZAxis = true;
    Vector vTasmociungDir = new Vector(Vector.Forward);
    void SetSpeed(Player cPlayer) {
        float fSign = m_bMoveReverse? -1:1;
        vTasmociungDir.Set(GetForwardVector());
        cPlayer.SetSpeed(vTasmociungDir.Mul2((float)300).Mul2(fSign));
    }
};
