/*
 * Draws a compass-style view whose needle points from the centre toward fixed coordinates, turned
 * by a heading supplied through update. Each draw reads the current position from GPSTracker and
 * stores it in shared fields. getdir then treats longitude and latitude as flat x/y values and
 * returns the unsigned angle at the user's position between a point due north and the target.
 * onDraw turns that angle into a signed offset from the user's longitude, then draws a line and an
 * icon at the needle's tip.
 */
package com.syvetor.nammazalarm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.syvirex.nammazalarm.R;
import com.syvirex.nammazalarm.utility.GPSTracker;

public class Compass extends View {
private GPSTracker gps;
Context context;
Boolean isInternetPresent = false;
/**
 * Heading from the last update call; 0 until then. onDraw adds it straight to a radian angle, so
 * callers must pass radians.
 */
private float direction = 0;
double cosAngle,denominator,finaldirection,
mylocationx,mylocationy,northy,northx,kabax,kabay,cValue;
double 
nmsq,nm,nksq,nk,kmsq,km;

    public Compass(Context context) {
        super(context);
        this.context =   context;
    }

    public Compass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =   context; 
    }

    public Compass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context =   context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered by the parent whatever the spec mode, so the view fills its
        // given space.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
//        get the current location
        gps = new GPSTracker(context);
	       // Positions are held as x = longitude and y = latitude. The north reference shares the
	       // user's longitude at latitude 90.
	       mylocationy=gps.getLatitude();
	       mylocationx=gps.getLongitude();
	       northx=mylocationx;
	       northy=90;
	       kabax=39.8261;
	       kabay=21.4225;
	       String k="LAT: ".concat(String.valueOf(mylocationx)).concat("  Long:");
	       k=k.concat(String.valueOf(mylocationy));
	       Log.d("LOCATION",k);
        
        
        
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float dirpermanent = getdir();
        Log.d("DirectionDirectionDirectionDirectionDirectionv",String.valueOf(dirpermanent));
        float cx = width / 2;
        float cy = height / 2;
        
        // radius fits the smaller side of the view
        int radius=0;
        if (width>height) {
        	radius = (height / 2)-15;
		}else {
        	radius = (width / 2)-15;
		}
        
        Paint mainCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainCircle.setStyle(Paint.Style.STROKE);
        mainCircle.setStrokeWidth(10.0f);
        mainCircle.setColor(Color.TRANSPARENT);
        canvas.drawCircle(width / 2, height / 2, radius-10, mainCircle);
        canvas.drawCircle(width / 2, height / 2, radius-9, mainCircle);
        canvas.drawCircle(width / 2, height / 2, radius-18, mainCircle);
        canvas.drawCircle(width / 2, height / 2, radius-26, mainCircle);
        
        mainCircle.setColor(Color.TRANSPARENT);
        int temporaryredious = radius-50;
            // Concentric rings step inward by 8 px from radius-50, stopping before the radius
            // drops below 7.
            for (int i = temporaryredious; i >=7; i = i-8) {
            	canvas.drawCircle(width / 2, height / 2, i, mainCircle);
			}
        //check the location
        if (mylocationx>=kabax) {
            // Tip of the needle on the circle: angle 0 points straight up, and y is subtracted
            // because screen y grows downward. With theta 0 and radius 525 the tip is (cx,
            // cy-525).
            float p1 = (float) (cx + (radius * Math.sin((-direction-dirpermanent))));
            float p2 = (float) ((cy - (radius * Math.cos((-direction-dirpermanent)))));

            Paint Line = new Paint();
            Line.setAntiAlias(true);
            Line.setStrokeWidth(2);
            Line.setStyle(Paint.Style.STROKE);
            Line.setColor(Color.CYAN);
            Bitmap bmb = BitmapFactory.decodeResource(getResources(), R.drawable.kabadi);
            
            Line.setStyle(Paint.Style.STROKE);
            Line.setStrokeWidth(25);
            
            Line.setColor(Color.parseColor("#7F171F"));
                    canvas.drawLine(cx, cy, p1, p2, Line);
                    Line.setColor(Color.GREEN);
                    Line.setStyle(Paint.Style.STROKE);
                    Line.setStrokeWidth(4);
            Line.setTextSize(40);
            p1=(float) (cx+radius*Math.sin((-direction-dirpermanent)));
            p2=(float) ((cy-radius*Math.cos((-direction-dirpermanent))));
            
            // Offsets the bitmap's top-left by 40 and 60 px so the image sits around the tip
            // rather than below and right of it.
            canvas.drawBitmap(bmb, p1-40,p2-60, Line);
		}else {
            float p1 = (float) (cx + (radius * Math.sin((-direction+dirpermanent))));
            float p2 = (float) ((cy - (radius * Math.cos((-direction+dirpermanent)))));

            Paint Line = new Paint();
            Line.setAntiAlias(true);
            Line.setStrokeWidth(2);
            Line.setStyle(Paint.Style.STROKE);
            Line.setColor(Color.CYAN);
            Bitmap bmb = BitmapFactory.decodeResource(getResources(), R.drawable.kabadi);
            
            Line.setStyle(Paint.Style.STROKE);
            Line.setStrokeWidth(25);
            
            Line.setColor(Color.parseColor("#7F171F"));
                    canvas.drawLine(cx, cy, p1, p2, Line);
                    Line.setColor(Color.GREEN);
                    Line.setStyle(Paint.Style.STROKE);
                    Line.setStrokeWidth(4);
            Line.setTextSize(40);
            p1=(float) (cx+radius*Math.sin((-direction+dirpermanent)));
            p2=(float) ((cy-radius*Math.cos((-direction+dirpermanent))));
            
            canvas.drawBitmap(bmb, p1-40,p2-60, Line);
		}

    }
    
    public void update(float dir) {
        // invalidate schedules onDraw, which reads the new heading and also reloads the position.
        direction = dir;
        invalidate();
    }
    
    /**
     * Side lengths of the triangle user-north-target, in degree units. The angle then comes from
     * acos, in radians in [0, pi]. Example: a user on the target's longitude at latitude 0 gives
     * nm=90, km=21.4225 and nk=68.5775. cosAngle is 3856.05/3856.05 = 1, so the result is 0
     * (straight up). At the target itself km is 0, so the division and the result are NaN.
     */
    public float getdir() {
    	nmsq=((northx-mylocationx)*(northx-mylocationx))+((northy-mylocationy)*(northy-mylocationy));
    	nm=(float)Math.sqrt(nmsq);
    	
    	nksq=((northx-kabax)*(northx-kabax))+((northy-kabay)*(northy-kabay));
    	nk=(float)Math.sqrt(nksq);
    	
    	kmsq=((mylocationx-kabax)*(mylocationx-kabax))+((mylocationy-kabay)*(mylocationy-kabay));
    	km=(float)Math.sqrt(kmsq);
    	
    	// law of cosines: angle at the current location between north and the Kaaba
    	cosAngle=nmsq+kmsq;
    	cosAngle=cosAngle-nksq;
    	denominator=2*nm*km;
    	cosAngle=cosAngle/denominator;
    	finaldirection=Math.acos(cosAngle);
    	Log.d("direction",String.valueOf(finaldirection));
    	
		return (float) finaldirection;
    	
    }
   
}
