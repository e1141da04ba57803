/**
 * Base of the scenario generators. Each generator keeps its default scenario set in
 * m_GenScenarios and, on every update, writes the scenarios its rule allows now into
 * m_CurrScenarios; the controller intersects the sets of all its generators.
 */
public class Generator
{
	AIController m_Controller = null;

	/**
	 * Scenarios allowed when the generator's rule does not apply.
	 */
	BitVector m_GenScenarios = new BitVector();

	/**
	 * Scenarios allowed at the last update.
	 */
	BitVector m_CurrScenarios = new BitVector();

	Generator(AIController controller)
	{
		m_Controller = controller;
	}

	/**
	 * Starts the current set from the default set; subclasses then apply their rule.
	 */
	void UpdateScenarios()
	{
		// Copies the default set, so no narrowing from the last update carries over; a subclass
		// applies its rule after this.
		m_CurrScenarios.Set(m_GenScenarios);
	}
}
