package dormerix.project_gameplay;

import dormerix.core.VectorF2;

import java.util.Vector;

/**
 * Smooth curve through control points with x in [0,1] kept in ascending order, sampled into
 * m_arrBezierPoints for lookup by x.
 */
public class BezierCurve {

	/**
	 * Linearly interpolates between samples; Bezier() must have run. Returns -100 if no sample
	 * reaches x.
	 */
	public float GetValueAtX(float x) {
		
		if (x <= Math.max(0, m_arrBezierPoints.elementAt(0).x))
			return m_arrBezierPoints.elementAt(0).y;
		
		if (x >= 1)
			return m_arrBezierPoints.elementAt(m_arrBezierPoints.size()-1).y;
		
		for(int i=0; i<m_arrBezierPoints.size(); i++){
			if (m_arrBezierPoints.elementAt(i).x >= x){
				float diffX = m_arrBezierPoints.elementAt(i).x - m_arrBezierPoints.elementAt(i-1).x;
				float diffY = m_arrBezierPoints.elementAt(i).y - m_arrBezierPoints.elementAt(i-1).y;			
				float ratio = (x - m_arrBezierPoints.elementAt(i-1).x) / diffX;
				return m_arrBezierPoints.elementAt(i-1).y + ratio * diffY;
			}
		}
		return -100;
	}

	/**
	 * Rebuilds all samples; call after changing points. Fewer than two points leaves no samples.
	 */
	void Bezier(){
		m_arrBezierPoints.removeAllElements();  
	    int nCount = m_arrPointsArray.size();
	    for (int i=0; i<nCount-1; ++i) {
	    	BezierBetween(i, i+1);
	    }
	}
	
	
	/**
	 * AddFirstPoint and AddLastPoint append unsorted, so call them first, in that order.
	 */
	void AddFirstPoint(float x, float y){
		m_arrPointsArray.add(new VectorF2(x, y));
	}

	void AddLastPoint(float x, float y){
		m_arrPointsArray.add(new VectorF2(x, y));
	}

	/**
	 * Ignores x outside [0,1] or an x already present. Inserts before the first larger x; a point
	 * with no larger x is dropped, hence the end point must exist first.
	 */
	void AddPoint(float x, float y){
		
		if (x < 0)
			return;
		if (x > 1)
			return;
		
		int size = m_arrPointsArray.size();
		for(int i=0; i<size; i++){
			if (m_arrPointsArray.elementAt(i).x == x)
				return;
			if (m_arrPointsArray.elementAt(i).x > x){
				VectorF2 p = new VectorF2(x, y);
				m_arrPointsArray.insertElementAt(p, i);
				break;
			}
		}
	}

	void BezierBetween(int i, int i1){		
		// Bezier Betwen positions i and i1 in global XY
		float x0 = m_arrPointsArray.elementAt(i).x;
		float y0 = m_arrPointsArray.elementAt(i).y;
		float x3 = m_arrPointsArray.elementAt(i1).x;
		float y3 = m_arrPointsArray.elementAt(i1).y;
		float xx = x3 - x0;
		float yy = y3 - y0;
		// Handle length is one eighth of the chord, capped at the x span. Example: (0,0)-(0.5,0.5)
		// gives chord 0.707 and handle 0.088.
		float maxHandleLen = (float)Math.sqrt(xx*xx + yy*yy) / 8;
		if (maxHandleLen > x3-x0)
			maxHandleLen = x3-x0;
		float xN = m_arrPointsArray.elementAt(i1).x - m_arrPointsArray.elementAt(i).x;
		float yN = m_arrPointsArray.elementAt(i1).y - m_arrPointsArray.elementAt(i).y;
		float LenN = (float)Math.sqrt(xN*xN + yN*yN);		// Global vector length
		float xHandle = xN / LenN * maxHandleLen;		// Handle X ( Global Coord. Sys.)
		float yHandle = yN / LenN * maxHandleLen;		// Handle Y ( Global Coord. Sys.)
		float xHandle2 = -xHandle;
		float yHandle2 = -yHandle;
		
		float x1;
		float y1;
		// Interior handles blend this segment's direction with the previous one, then are rescaled
		// to maxHandleLen.
		if (i == 0){
			x1 = x0 + xHandle;			// First handle here is just first control point (not handle)
			y1 = y0 + yHandle;
		} else {
			float xNi = m_arrPointsArray.elementAt(i).x - m_arrPointsArray.elementAt(i-1).x;
			float yNi = m_arrPointsArray.elementAt(i).y - m_arrPointsArray.elementAt(i-1).y;
			float LenNi = (float) Math.sqrt(xNi*xNi + yNi*yNi);
			float xHandle1 = xHandle + xNi / LenNi;
			float yHandle1 = yHandle + yNi / LenNi;
			float Len1 = (float) Math.sqrt(xHandle1*xHandle1 + yHandle1*yHandle1);
			x1 = x0 + xHandle1 / Len1 * maxHandleLen;	// Adding the handle to first control point by vector sum
			y1 = y0 + yHandle1 / Len1 * maxHandleLen;	// Result of summation have to have already set lenght (like the max handle length)
		}
		
		float x2;
		float y2;
		if (i1 == m_arrPointsArray.size()-1){
			x2 = x3 + xHandle2;			// Last handle here is just second control point (not handle)
			y2 = y3 + yHandle2;
		} else {
			float xNi = m_arrPointsArray.elementAt(i1).x - m_arrPointsArray.elementAt(i1+1).x;
			float yNi = m_arrPointsArray.elementAt(i1).y - m_arrPointsArray.elementAt(i1+1).y;
			float LenNi = (float) Math.sqrt(xNi*xNi + yNi*yNi);
			float xHandle1 = -xHandle + xNi / LenNi;
			float yHandle1 = -yHandle + yNi / LenNi;
			float Len1 = (float) Math.sqrt(xHandle1*xHandle1 + yHandle1*yHandle1);
			x2 = x3 + xHandle1 / Len1 * maxHandleLen;	// Adding the handle to last control point by vector sum
			y2 = y3 + yHandle1 / Len1 * maxHandleLen;	// Result of summation have to have already set lenght (like the max handle length)
		}
		
		// Bezier
		float steps = (float)Math.sqrt(xx*xx + yy*yy);
		// Step is 0.125/chord, giving about 8 samples per unit of chord. A chord of 1 gives t = 0,
		// 0.125, ... 0.875; a chord under 0.125 gives only t=0.
		steps = 1 / (steps / 0.125f);
		float a, b, c1, c2, x, y;
		for (float t=0; t<1; t += steps) {
			c2 = t*t*3*(1-t);
			c1 = t*3*((1-t)*(1-t));
			a = (1-t)*(1-t)*(1-t);
			b = t*t*t;	
			x = a*x0 + c1*x1 + c2*x2 + b*x3;
			y = a*y0 + c1*y1 + c2*y2 + b*y3;
			VectorF2 v = new VectorF2(x, y);
			m_arrBezierPoints.add(v);
		}
		
		// t never reaches 1, so only the last segment adds its end point; interior ends come from
		// the next segment's t=0.
		if (i1 == m_arrPointsArray.size()-1){
			VectorF2 v = new VectorF2(x3, y3);
			m_arrBezierPoints.add(v);
		}
	}
	
	
	Vector<VectorF2> m_arrPointsArray = new Vector<VectorF2>();
	Vector<VectorF2> m_arrBezierPoints = new Vector<VectorF2>();
}
