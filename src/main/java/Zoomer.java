/**
 * Zoom of a weapon or item (cOwner) while aiming through it. The zoom runs from the base value
 * fInitialZoom up to GetMaxZoom; this plain zoomer has no range, so it stays at its base value.
 * eAimingType 3 marks a sniper scope, which shows the sniper HUD.
 */
public class Zoomer extends GameObject
{
	ControlObject	cOwner			= null;
	int				eAimingType		= 0;

	float			fInitialZoom	= 1.0f;
	float			fCurrentZoom	= 1.0f;

	Zoomer()
	{
	}

	public void Reset()
	{
		fCurrentZoom = fInitialZoom;
	}

	public void AddZoom( float fZoomChange )
	{
		fCurrentZoom += fZoomChange;

		// Clamped between GetBaseZoom and GetMaxZoom, which are both fInitialZoom here: from 1.0,
		// AddZoom(1.0) gives 2.0, which is cut back to 1.0, so this zoomer never changes.
		if( fCurrentZoom > GetMaxZoom() )
			fCurrentZoom = GetMaxZoom();
		if( fCurrentZoom < GetBaseZoom() )
			fCurrentZoom = GetBaseZoom();
	}

	/**
	 * Type 0 zooms in, 1 zooms out.
	 */
	public void StartZoomChange( byte nZoomType )
	{
		if( nZoomType == 0 )
			AddZoom( 1.0f );
		else
			AddZoom( -1.0f );
	}

	public void StopZoomChange( byte nZoomType )
	{
	}

	public float GetZoom()
	{
		return fCurrentZoom;
	}

	public float GetBaseZoom()
	{
		return fInitialZoom;
	}

	public float GetMaxZoom()
	{
		return fInitialZoom;
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[Zoomer.SGLoadChunk]\n" );

		FileChunk cFC = LoadChunk( cParentFC );
		// Same order as SGSaveChunk: aiming type, initial zoom, current zoom. The zoom is
		// restored, not reset.
		if( cFC.GetID() == ESGChunksChrome._CHK_ZOOMER )
		{
			super.SGLoadChunk( cFC );

			eAimingType		= cFC.LoadInt();
			fInitialZoom	= cFC.LoadFloat();
			fCurrentZoom	= cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[Zoomer.SGSaveChunk]\n" );

		FileChunk cFC = NewChunk( ESGChunksChrome._CHK_ZOOMER, cFCParent );
		super.SGSaveChunk( cFC );

		cFC.SaveInt( eAimingType );
		cFC.SaveFloat( fInitialZoom );
		cFC.SaveFloat( fCurrentZoom );

		cFC.delete();
	}
}
