/*
 * Runs the AI radio chatter and one-shot base reports. A message type indexes a sound group.
 * RadioMessage plays the first voice only when both the global gap and that type's cooldown have
 * passed. For types that need an answer, it also queues a second speaker's wave. RadioWaveEnd is
 * rescheduled to chain from voice 1 to voice 2 and then clear the state. BreakRadioMessage and
 * Reinitialize cut the exchange short, and the audio reinit hooks save and resume the wave
 * position. The base-report part needs Init(module) first, and one communicate at a time is gated
 * by a flag.
 */
import java.io.File;

class RadioCommunicationSystem extends GameObject
{
	/**
	 * The message type constants index both m_aSoundsGroups and m_aNextMessageOfTypeTime, so the
	 * array entries must stay in this order, and _NOF_RADIO_MSG_TYPES must equal the group count.
	 */
	public static final int _RADIO_MSG_FIRE_IN_THE_HOLE 	= 	0;
	public static final int _RADIO_MSG_GRENADE 				= 	1;
	public static final int _RADIO_MSG_COVER_ME 			= 	2;
	public static final int _RADIO_MSG_COVER_ME_ANSWER 		= 	3;
	public static final int _RADIO_MSG_ENEMY_HIT			= 	4;	
	public static final int _RADIO_MSG_WOUNDED				= 	5;
	public static final int _RADIO_MSG_CLEAR				=	6;
	public static final int _RADIO_MSG_ENEMY_SPOTTED		= 	7;
	public static final int _RADIO_MSG_INTRUDER				= 	8;
	public static final int _RADIO_MSG_SUSPECT				=	9;
	public static final int _RADIO_MSG_WATCHOUT 			= 	10;
	public static final int _RADIO_MSG_SNIPER				=	11;
	public static final int _RADIO_MSG_BACKUP_CALL			= 	12;
	public static final int _RADIO_MSG_ROGER				=	13;
	public static final int _NOF_RADIO_MSG_TYPES			= 	14;
	
	/**
	 * This gap in seconds is added after the summed durations of both voices, before any further
	 * message may start.
	 */
	public static float _MIN_TIME_BTW_MESSAGES				= 2.0f; 
	public static String _MESSAGES_SOUNDS_DIRECTORY			= "Data/Sounds/ai/Radio";
	
	float m_fNextRadioMessageTime = 0.0f;
	String m_sSoundsPathPrefix;
	
	/**
	 * Entry i serves message type i. For example, "coverme" at index 2 passes
	 * _RADIO_MSG_COVER_ME_ANSWER, so it is answered by the "covered" group at index 3.
	 */
	RadioSoundsGroup m_aSoundsGroups[] = 
	{
		new RadioSoundsGroup("fire", 0.0f, 0.0f),  
		new RadioSoundsGroup("grenade", 5.0f, 10.0f),
		new RadioSoundsGroup("coverme", 7.0f, 30.0f, _RADIO_MSG_COVER_ME_ANSWER, 0.5f),
		new RadioSoundsGroup("covered", 1.0f, 1.0f),
		new RadioSoundsGroup("enemyhit", 10.0f, 60.0f),
		new RadioSoundsGroup("wounded", 10.0f, 60.0f),  
		new RadioSoundsGroup("clear", 10.0f, 60.0f),
		new RadioSoundsGroup("attack", 10.0f, 60.0f, _RADIO_MSG_ROGER, 0.2f),
		new RadioSoundsGroup("intruder", 10.0f, 60.0f, _RADIO_MSG_ROGER, 0.2f),  
		new RadioSoundsGroup("suspect", 3.0f, 10.0f),
		new RadioSoundsGroup("watchout", 10.0f, 60.0f),
		new RadioSoundsGroup("sniper", 1.0f, 40.0f),	   
		new RadioSoundsGroup("basereport", 10.0f, 60.0f),
		new RadioSoundsGroup("roger", 10.0f, 60.0f)
	};
	
	/**
	 * Earliest time each type may play again. A value of 0 lets that type play at once.
	 */
	float[] m_aNextMessageOfTypeTime = new float[_NOF_RADIO_MSG_TYPES];
	
	public void InitMessages()
	{		
		File fullPath = new File(_MESSAGES_SOUNDS_DIRECTORY);		
		if ( (fullPath==null) || (!fullPath.exists()) )
		{
			// With no sound directory, the prefix is empty, so wave paths become the bare names
			// returned by the groups.
			m_sSoundsPathPrefix = "";
		}
		else
		{
			m_sSoundsPathPrefix = fullPath.getPath() + "/";
		}		
		
		if (m_aSoundsGroups!=null)
		{
			for (int i=0; i<m_aSoundsGroups.length; i++)
			{
				if (m_aSoundsGroups[i]!=null)
				{
					// The groups receive the directory constant, not the prefix built above.
					m_aSoundsGroups[i].Init(_MESSAGES_SOUNDS_DIRECTORY);
				}
			}
		}
		InitializeTimers();
	}
	
	void InitializeTimers()
	{
		m_fNextRadioMessageTime = 0.0f;
		if (m_aNextMessageOfTypeTime!=null)
		{
			for (int i=0; i<m_aNextMessageOfTypeTime.length; i++)
			{
				m_aNextMessageOfTypeTime[i] = 0.0f;
			}
		}
	}

	/**
	 * These fields hold the speakers and waves of the current exchange. m_nCurrentVoiceNo is 0
	 * when idle, 1 while the first voice plays and 2 while the answer plays; BreakRadioMessage and
	 * OnAudioReinitialize both check it.
	 */
	NewAI m_VoiceOwner_1;
	String m_sVoiceWave_1;
	
	NewAI m_VoiceOwner_2;
	String m_sVoiceWave_2;
	float m_fWaveDuration_2;
	
	int m_nCurrentWaveID = 0; 
	int m_nCurrentVoiceNo;
		
	/**
	 * Returns false without playing anything or touching timers when it is blocked. nMsgType must
	 * lie in 0..13, or the array lookups throw.
	 */
	public boolean RadioMessage(int nMsgType, NewAI voiceOwner1, NewAI voiceOwner2)
	{
		float time = GetTime();
		if ( (time < m_fNextRadioMessageTime) 
			 || (m_aSoundsGroups==null) 
			 || (m_aSoundsGroups[nMsgType]==null)
			 || ( time < m_aNextMessageOfTypeTime[nMsgType] ) )
		{
			return false;
		}
					
		m_nCurrentVoiceNo = 0;
		
		String fileName = m_aSoundsGroups[nMsgType].GetSoundName();
		if (fileName == null)
		{
			return false;
		}			
		
		m_sVoiceWave_1 = m_sSoundsPathPrefix + fileName;
		m_sVoiceWave_2 = null;
		
		float duration2 = 0.0f;
		
		int answerMsgType = m_aSoundsGroups[nMsgType].GetAnswerMsgType();
		if (answerMsgType!=-1)
		{
			// A type that needs an answer fails as a whole when no second speaker or answer group
			// is available.
			if ( (voiceOwner2==null) || (m_aSoundsGroups[answerMsgType]==null) )
			{
				return false;
			}
						
			fileName = m_aSoundsGroups[answerMsgType].GetSoundName();
			if (fileName == null)
			{
				return false;
			}			
		
			m_sVoiceWave_2 = m_sSoundsPathPrefix + fileName;
			duration2 = GetWaveDuration(m_sVoiceWave_2);			
		}
	
		m_VoiceOwner_1 = voiceOwner1;
		m_VoiceOwner_2 = voiceOwner2;		
		m_nCurrentVoiceNo = 1;
		
		m_nCurrentWaveID = PlayWave(m_sVoiceWave_1);
		float duration1 = GetWaveDuration(m_nCurrentWaveID);		
		
		// Example: time 100, duration1 2 and duration2 1.5 give a next message at 100 + 2 + 1.5 +
		// 2 = 105.5. This type then also waits its group's random delay.
		m_fNextRadioMessageTime = time + duration1 + duration2 + _MIN_TIME_BTW_MESSAGES;
		m_aNextMessageOfTypeTime[nMsgType] = m_fNextRadioMessageTime + m_aSoundsGroups[nMsgType].GetRandomDelay();
		
		voiceOwner1.SetNextScreamTime(time + duration1);
		
		if (m_sVoiceWave_2!=null)
		{
			voiceOwner2.SetNextScreamTime(time + duration1 + duration2);
			m_fWaveDuration_2 = duration2;
			// The first callback is pushed back by the answer delay, so the reply starts after a
			// pause. With duration1 2 and a delay of 0.5, RadioWaveEnd fires at 2.5 s.
			duration1 += m_aSoundsGroups[nMsgType].GetAnswerDelay();
		}
		
		// Cancelling first leaves at most one pending RadioWaveEnd from an earlier exchange.
		DisableCallMethod("RadioWaveEnd");
		CallMethodIn("RadioWaveEnd", duration1);
		
		return true;
	}	
	
	public void BreakRadioMessage(NewAI voiceOwner)
	{
		// Only the speaker whose voice is playing right now can break it. Disabling the callback
		// also drops a queued answer, and the timers stay as set.
		if ( (voiceOwner==m_VoiceOwner_1 && m_nCurrentVoiceNo==1)
			 || (voiceOwner==m_VoiceOwner_2 && m_nCurrentVoiceNo==2) )
		{
			StopWave(m_nCurrentWaveID);
			m_nCurrentWaveID = 0;
			DisableCallMethod("RadioWaveEnd");
			m_nCurrentVoiceNo = 0;
		}		
	}
	
	public void Reinitialize()
	{
		// The pending callback is cancelled before the wave stops, so no answer starts afterwards.
		// Clearing the timers makes every type available at once.
		DisableCallMethod("RadioWaveEnd");
		if  (m_nCurrentWaveID!=0)
		{
			StopWave(m_nCurrentWaveID);
		}
		m_nCurrentWaveID = 0;
		m_nCurrentVoiceNo = 0;
		InitializeTimers();
	}
	
	public float GetNextMessageTime(int nMsgType)
	{
		// Returns -1 for a type without a group. Otherwise it returns the later of the per-type
		// cooldown and the global gap.
		if ((m_aSoundsGroups==null) || (m_aSoundsGroups[nMsgType]==null))
		{
			return -1.0f;
		}
		return Math.max(m_aNextMessageOfTypeTime[nMsgType], m_fNextRadioMessageTime);
	}
	
	public boolean CheckIfMessageNeedsBuddy(int nMsgType)
	{
		if ( (m_aSoundsGroups==null)||(m_aSoundsGroups[nMsgType]==null)||(m_aSoundsGroups[nMsgType].GetAnswerMsgType()==-1 ))
		{
			return false;
		}
		return true;
	}

	public void RadioWaveEnd()
	{
		// After voice 1, with an answer queued, this plays voice 2 and reschedules itself for that
		// wave's duration. Any other call ends the exchange.
		DisableCallMethod("RadioWaveEnd");
		
		if ( (m_nCurrentVoiceNo==1) && (m_sVoiceWave_2!=null) )
		{
			m_nCurrentVoiceNo = 2;
			
			m_nCurrentWaveID = PlayWave(m_sVoiceWave_2);
			CallMethodIn("RadioWaveEnd", m_fWaveDuration_2);
			return;
		}
		m_nCurrentVoiceNo = 0;
		m_nCurrentWaveID = 0;		
	}	

	
	//////////////////////////////////////////
	// BASE REPORTS PART 

	// initialize this object with a pointer to a chromemodulesingle
	ChromeModuleSingle m_Module = null;	
	
	// helper to determine, whether one single communicate is still playing or the 
	// next one can be launched
	boolean m_bCommunicatePlaying = false;
	
	void Init(ChromeModuleSingle module) 
	{
		// This must run before PlayRadioCommunicate, which plays through m_Module.
		m_Module = module;		
		InitMessages();
	}
	
	// plays the given communicate wave, unless another one is still playing
	public void PlayRadioCommunicate(FileName cFileName) 
	{		
		if (cFileName == null)
			return;
		
		if (cFileName.sName==null || cFileName.sName.length() == 0)
			return;		
				
		if (!cFileName.Exists())
			return;
		
		// check, whether another communicate is playing at the moment
		if (m_bCommunicatePlaying)
			return;		
		
		// get length of this wave:
		float fTime = GetWaveDuration(cFileName.sName);
		// A wave of zero or negative length is skipped, so the flag is never set without a
		// clearing callback.
		if (fTime <= 0.0f)
			return;
		
		// play this wave:
		m_Module.MainPlayer.AttachOneShotSound(cFileName.sName);
		
		// set the play flag to true:
		m_bCommunicatePlaying = true;
		
		// set a call method in to end the flag after the wave has finished playing
		CallMethodIn("CommunicatePlayed", fTime);
	}	
	
	// function setting m_bCommunicatePlaying to false... 
	public void CommunicatePlayed() 
	{					
		DisableCallMethod("CommunicatePlayed");
		m_bCommunicatePlaying = false;			
	}
	
	// AUDIO RELATED METHODS //////////////////////////////////


	long l_nWavePos = -1;
	public void OnAudioPreReinitialize()
	{	
		// l_nWavePos stays -1 unless a wave was still playing, and -1 means there is nothing to
		// resume.
		if (m_nCurrentWaveID!=0)
		{
			// remember the wave position
			if (IsPlayingWave(m_nCurrentWaveID)) 
			{
				l_nWavePos = GetPlayingWavePos(m_nCurrentWaveID);		
			}	
		}		
	}
	
	public void OnAudioReinitialize()
	{			
		// resume the current voice wave from the remembered position
		if (l_nWavePos!=-1)
		{
			if (m_nCurrentVoiceNo==1)
			{
				// The resumed wave gets a new ID. The pending RadioWaveEnd keeps its original
				// schedule.
				m_nCurrentWaveID = PlayWaveFromPos(m_sVoiceWave_1, l_nWavePos);
			}
			else if (m_nCurrentVoiceNo==2)
			{
				m_nCurrentWaveID = PlayWaveFromPos(m_sVoiceWave_2, l_nWavePos);
			}
		}
		// The position is reset so that a later reinit with nothing saved does not replay a stale
		// position.
		l_nWavePos = -1;
	}
	
}
