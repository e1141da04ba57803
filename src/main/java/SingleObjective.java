/**
 * Represents one line in an objectives list: a text sprite plus a location that a shared static
 * ObjectivesManager enables, disables and marks. There are separate local and network enable
 * flags, and the text is visible only while both are set. A super objective passes enable, disable
 * and accomplished changes to the subobjectives that the manager returns for its number. A sub
 * objective is cast to ObjectiveGroup to get the group number sent to the manager.
 * SetObjectivesManager must be called before these state changes, and ObjectivesManager.m_Module
 * must exist before the text sprite is created.
 */
public class SingleObjective
{
	int		m_iObjectiveNo	= 0;		
	int		m_iObjectiveGroupNo	= 0;
	String	m_ObjectiveInfo	= "";		
	boolean	m_bAccomplished	= false;	// mission accomplished 
	Sprite	m_SpriteText	= null;	
	/**
	 * Local and network enable flags; IsEnabled(bNet) picks one of them, and CanShow requires
	 * both.
	 */
	private boolean m_bEnabled = true;
	private boolean m_bEnabledNet = true;
	boolean m_bIsSuperObjective = false;
	boolean m_bIsSubObjective	= false;
	
	/**
	 * Shared by every instance; it must be set before any Enable, Disable or accomplish call.
	 */
	static ObjectivesManager		m_Manager = null;


	boolean							m_bEnableOnStart = false;

	SingleObjective()
	{
	}

	SingleObjective(int iObjectiveNo, String info, boolean bIsGroup)
	{
		m_iObjectiveNo = iObjectiveNo;
		m_ObjectiveInfo = new String(info);
		m_bIsSuperObjective = bIsGroup;
		CreateTextSprite();
	}

	
	static void SetObjectivesManager(ObjectivesManager manager)
	{
		m_Manager = manager;
	}


	void SetAsGroupObjective(boolean bGroup)
	{
		m_bIsSuperObjective = bGroup;
	}

	void CreateTextSprite()
	{
		if(m_SpriteText == null)
		{
			// Created only once, then hidden; font, color and text are set now so later calls only
			// show or hide it.
			m_SpriteText = (Sprite)ObjectivesManager.m_Module.CreateObject("Sprite");
			m_SpriteText.SetNoTexture();
			m_SpriteText.ProcessMouse(false);
			m_SpriteText.MoveTop();
			m_SpriteText.SetFont("Verdana18");
			m_SpriteText.SetFontScale(0.76f); 

			m_SpriteText.SetTextColor(0.11328125f, 0.1640625f, 0.19140625f, 1.0f);
	 		m_SpriteText.SetTextPosFlags(ESpriteText.MULTILINE);
			m_SpriteText.DisplayText(m_ObjectiveInfo);
			m_SpriteText.Hide();
		}
	}
	
	void AttachTextToParent(Sprite parent)
	{
		m_SpriteText.DetachFromParent();
		parent.AddChild(m_SpriteText);
	}

	float RecalculatePosition(float fPositionY, Vector vWindowSize)
	{
 

		
	  	// Returns the vertical space this entry uses, which is zero when it is hidden or its text
	  	// is empty.
	  	if(!CanShow()) return 0.0f;

		if(m_SpriteText != null && m_ObjectiveInfo.length() > 0)
		{
			m_SpriteText.SetRelativePos(new Vector(ObjectivesManager._TEXT_INDENT_X, fPositionY, 0.0f));
 
			// keep the text inside the screen width
			Vector vNewSize = new Vector(vWindowSize);
			// Width clamp example: screen 800, text X 100 and window width 750 give 750 + 100 + 10
			// > 800, so the width becomes 690.
			if(vNewSize.fX + m_SpriteText.GetPos().fX + 10.0f > GameObject.GetScreenWidth()) vNewSize.fX = GameObject.GetScreenWidth() - m_SpriteText.GetPos().fX - 10.0f;
			m_SpriteText.SetSize(vNewSize);
	

			// The result is the text height plus the vertical indent, not a new Y; the incoming
			// fPositionY is used only to place the sprite.
			fPositionY = m_SpriteText.GetTextExtent(m_ObjectiveInfo).fY;
 			fPositionY += ObjectivesManager._TEXT_INDENT_Y;
			m_SpriteText.DisplayText(m_ObjectiveInfo);


			return fPositionY;
		}
		return 0.0f;
	}
	
	void Enable()	{Enable(false);} 

	void Enable(boolean bNet)
	{

		if(m_bIsSubObjective)
		{	
			// A sub objective turns on only if the manager finds the objective with the same
			// number and group 0, and that objective is enabled under the same flag (local or
			// network).
			SingleObjective obj = m_Manager.FindObjective(m_iObjectiveNo, 0);
			if(obj != null && obj.IsEnabled(bNet))
			{
		 		EnableDo(bNet);
				m_Manager.EnableLocation(m_iObjectiveNo, ((ObjectiveGroup)(this)).m_iObjectiveGroupNo, bNet);
			}

			// Sub objectives return without refreshing their text; when the parent cascades, its
			// loop calls UpdateObjectiveText for them.
			return;
		}

		EnableDo(bNet);
		m_Manager.EnableLocation(m_iObjectiveNo, 0, bNet);

		// if so iterate through subobjectives and enable if it's possible
			if(m_bIsSuperObjective)
			{
			// Each subobjective's own Enable passes its parent check because this objective was
			// enabled just above.
			java.util.Vector subObjectives = m_Manager.FindSubObjectives(m_iObjectiveNo);
				for(int i = 0; i < subObjectives.size(); i++)
				{
					((SingleObjective)subObjectives.elementAt(i)).Enable(bNet);
					((SingleObjective)subObjectives.elementAt(i)).UpdateObjectiveText();
				}
			}

		UpdateObjectiveText();
	}

	void EnableDo(boolean bNet)
	{
		if(bNet) m_bEnabledNet = true;
		else m_bEnabled = true;
		// Text appears only if the other flag is already set too.
		if(CanShow() && m_SpriteText != null) m_SpriteText.Show();	
  }

	void Disable() {Disable(false);}

	void Disable(boolean bNet)
	{ 
		// Clearing either flag alone hides the text.
		if(bNet) m_bEnabledNet = false;
		else m_bEnabled = false;
		if(m_SpriteText != null) m_SpriteText.Hide();
		if(m_bIsSubObjective) m_Manager.DisableLocation(m_iObjectiveNo, ((ObjectiveGroup)(this)).m_iObjectiveGroupNo, bNet);
		else m_Manager.DisableLocation(m_iObjectiveNo, 0, bNet);
	
		// if so iterate through subobjectives and disable all
		if(m_bIsSuperObjective)
		{
			// Subobjectives are disabled unconditionally, with no parent check.
			java.util.Vector subObjectives = m_Manager.FindSubObjectives(m_iObjectiveNo);
			for(int i = 0; i < subObjectives.size(); i++)
			{
				((SingleObjective)subObjectives.elementAt(i)).Disable(bNet);
				((SingleObjective)subObjectives.elementAt(i)).UpdateObjectiveText();
			}
		}

      	UpdateObjectiveText();
	}

	boolean IsEnabled() {return IsEnabled(false);}

	boolean IsEnabled(boolean bNet)
	{
		if(bNet) return m_bEnabledNet;
		else return m_bEnabled;}


	boolean CanShow(){if(m_bEnabled && m_bEnabledNet) return true; else return false;}

	/**
	 * Changes visibility and location only; the enable flags and subobjectives are left untouched.
	 */
	void HideThisOnly()
	{
		if(m_SpriteText != null)
		{
			m_SpriteText.Hide();
		}
		if(m_bIsSubObjective) 
			m_Manager.DisableLocation(m_iObjectiveNo, ((ObjectiveGroup)(this)).m_iObjectiveGroupNo, false);
		else 
			m_Manager.DisableLocation(m_iObjectiveNo, 0, false);
	}

	/**
	 * Shows the text even when a flag is off, because CanShow is not checked here.
	 */
	void ShowThisOnly()
	{
		if(m_SpriteText != null) m_SpriteText.Show();

		if(m_bIsSubObjective) 
			m_Manager.EnableLocation(m_iObjectiveNo, ((ObjectiveGroup)(this)).m_iObjectiveGroupNo, false);
		else 
			m_Manager.EnableLocation(m_iObjectiveNo, 0, false);
	} 

	void UpdateObjectiveText()
	{
		  
		// There is no null check here, so the sprite must already exist from CreateTextSprite.
		if(m_bAccomplished)
		{
			m_SpriteText.SetTextColor(0.11328125f, 0.1640625f, 0.19140625f,1.0f);
		}
		else
		{
			m_SpriteText.SetTextColor(Sprite._FORCED_TEXT_COLOR_R, Sprite._FORCED_TEXT_COLOR_G,	Sprite._FORCED_TEXT_COLOR_B, 1.0f);
		}
		m_SpriteText.DisplayText(m_ObjectiveInfo);
	}

	void SetAccomplished()
	{
	 
		// Accomplished state cascades to subobjectives whether or not they are enabled.
		m_bAccomplished = true;
		UpdateObjectiveText();

		if(m_bIsSubObjective) m_Manager.AccomplishedLocation(m_iObjectiveNo, ((ObjectiveGroup)(this)).m_iObjectiveGroupNo);
		else m_Manager.AccomplishedLocation(m_iObjectiveNo, 0);

		if(m_bIsSuperObjective)
		{
			java.util.Vector subObjectives = m_Manager.FindSubObjectives(m_iObjectiveNo);
			for(int i = 0; i < subObjectives.size(); i++)
			{
				((SingleObjective)subObjectives.elementAt(i)).SetAccomplished();
			}
		}
  	}

	void SetUnaccomplished() 
	{
		m_bAccomplished = false; 
		UpdateObjectiveText();
		if(m_bIsSubObjective) m_Manager.UnaccomplishedLocation(m_iObjectiveNo, ((ObjectiveGroup)(this)).m_iObjectiveGroupNo);
		else m_Manager.UnaccomplishedLocation(m_iObjectiveNo, 0);

		if(m_bIsSuperObjective)
		{
			java.util.Vector subObjectives = m_Manager.FindSubObjectives(m_iObjectiveNo);
			for(int i = 0; i < subObjectives.size(); i++)
			{
				((SingleObjective)subObjectives.elementAt(i)).SetUnaccomplished();
			}
		}
	}

	void Destroy()
	{
		if(m_SpriteText != null)
		{
			m_SpriteText.RemoveSprite(m_SpriteText);
		}
	}


	boolean IsAccomplished() {return m_bAccomplished;}
}
