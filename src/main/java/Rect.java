/**
 * Rectangle of four float edges; the constructor takes them in left, top, right, bottom order.
 * ToTextureSize divides the edges by the texture size, so a left edge of 64 on a width of 256
 * becomes 0.25. WHOLE_TEX spans 0 to 1.
 */
class Rect
{
	final static Rect WHOLE_TEX = new Rect(0,0,1,1);
	Rect()
	{
		fLeft = fRight = fTop = fBottom = 0;
	}

	Rect(Rect cRect)
	{
		fLeft = cRect.fLeft;
		fRight = cRect.fRight;
		fTop = cRect.fTop;
		fBottom = cRect.fBottom;
	}

	Rect(float fLeft, float fTop, float fRight, float fBottom)
	{
		this.fLeft = fLeft;
		this.fTop = fTop;
		this.fRight = fRight;
		this.fBottom = fBottom;
	}

	public void ToTextureSize(float fCX,float fCY)
	{
		fLeft = fLeft / fCX;
		fTop = fTop / fCY;
		fRight = fRight / fCX;
		fBottom = fBottom / fCY;
	}

	float fLeft, fRight, fTop, fBottom;
};
