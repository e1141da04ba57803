//################################################################################
//act_Wait
//################################################################################

public class act_Wait extends Action
{
	//==================================================================================
	// act_Wait.act_Wait
	//==================================================================================
	public									act_Wait()
											{
												sEditorComment = ("Action that simple holds evalualtion of next actions condition");
											}

	//==================================================================================
	// act_Wait.Invoke
	//==================================================================================
	void									Invoke()
											{
												// Invoke only forwards to InvokeInternal.
												InvokeInternal();
											}

	//==================================================================================
	// act_Wait.InvokeInternal
	//==================================================================================
	void									InvokeInternal()
											{
												// A non-repeatable wait that has already run does
												// nothing, and it does not pass control on to the
												// next action either.
												if ( !bRepeatable && bAlreadyInvoked )
												{
													return;
												}
												bAlreadyInvoked = true;
												// When the condition holds, the next action starts
												// only after fDelay through the scheduled
												// InvokeAction; otherwise control passes on at once
												// through InvokeNext.
												if ( CheckCondition() )
												{
													CallMethodIn("InvokeAction", fDelay);
												}
												else
												{
													InvokeNext();
												}
											}

	//==================================================================================
	// act_Wait.InvokeAction
	//==================================================================================
	void									InvokeAction()
											{
												// InvokeAction does no work of its own: once the
												// delay ends it just invokes the following action,
												// if there is one.
												if ( cNext == null )
												{
													return;
												}
												cNext.Invoke();
											}
}
