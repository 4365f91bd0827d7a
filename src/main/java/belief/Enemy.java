/*
 * Keeps the latest scan readings for one enemy robot and a rolling history of earlier ones. Each
 * change call first copies the current fields into the history arrays at past_end, then overwrites
 * them with the new reading, so the history always lags one reading behind the live fields. The
 * history is a ring buffer over maxTime slots, delimited by past_start and past_end.
 */
package belief;

/**
 * ï¿½Gï¿½lï¿½~ï¿½[ï¿½Ìƒpï¿½ï¿½ï¿½[ï¿½^ï¿½ï¿½ï¿½Lï¿½^
 */
class Enemy{
	public String name;          // ï¿½Gï¿½Ì–ï¿½ï¿½O
	public double energy;        // ï¿½Gï¿½Ì—Í‹ï¿½
	public double bearing;       // ï¿½Gï¿½ï¿½ï¿½`ï¿½{ï¿½bï¿½gï¿½Æ‚Ìï¿½ï¿½Îï¿½Ï’Pï¿½ï¿½ ï¿½uï¿½ï¿½ï¿½ï¿½ï¿½vï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½
	public double distance;      // ï¿½Gï¿½ï¿½ï¿½`ï¿½{ï¿½bï¿½gï¿½Æ‚Ì‹ï¿½ï¿½ï¿½ ï¿½uï¿½ï¿½ï¿½`ï¿½{ï¿½bï¿½gï¿½vï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½
	public double heading;       // ï¿½Gï¿½ÌŒï¿½ï¿½ï¿½ ï¿½uï¿½Æ‘å’nï¿½vï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ 0~360[deg]
	public double velocity;      // ï¿½Gï¿½Ì‘ï¿½ï¿½ï¿½ ï¿½uï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½vï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½
	public double time;          // ï¿½Gï¿½Ìƒfï¿½[ï¿½^ï¿½ï¿½ï¿½ó‚¯æ‚ªï¿½ï¿½ï¿½ï¿½ï¿½Ô‚ï¿½ï¿½Lï¿½^
	public double Power; //ï¿½Gï¿½Ìeï¿½ÌˆĞ—ï¿½
	public double x_pos, y_pos; //ï¿½GRobotï¿½ÌŒï¿½ï¿½İ‚ï¿½xyï¿½ï¿½ï¿½W
	public final int maxTime = 100;
	public double[] past_heading = new double[maxTime]; //ï¿½ß‹ï¿½100ï¿½ÌŒï¿½ï¿½ï¿½
	public double[] past_moving_dist = new double[maxTime]; //ï¿½ß‹ï¿½100ï¿½Ì‘ï¿½ï¿½ï¿½
	public double[] past_bearing = new double[maxTime]; //ï¿½ß‹ï¿½100ï¿½Ìï¿½ï¿½Îï¿½Ï’Pï¿½ï¿½ï¿½Ê
	public double[] past_distance = new double[maxTime]; //ï¿½ß‹ï¿½100ï¿½Ìï¿½ï¿½`ï¿½{ï¿½bï¿½gï¿½Æ‚Ì‹ï¿½ï¿½ï¿½
	public double[] past_x = new double[maxTime]; //ï¿½ß‹ï¿½100ï¿½ï¿½xï¿½ï¿½ï¿½W
	public double[] past_y = new double[maxTime]; //ï¿½ß‹ï¿½100ï¿½ï¿½yï¿½ï¿½ï¿½W
	public double[] past_time = new double[maxTime]; //ï¿½ß‹ï¿½100ï¿½Ìƒfï¿½[ï¿½^ï¿½Lï¿½^ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½
	/**
	 * past_start is the oldest kept slot and past_end the next slot to write; equal values mean an
	 * empty history, and nTime counts the filled slots.
	 */
	public int past_start = 0, past_end = 0, nTime = 0; //ï¿½Fï¿½F
	public double moving_dist;
	//ï¿½Rï¿½ï¿½ï¿½Xï¿½gï¿½ï¿½ï¿½Nï¿½^[
	public Enemy(){
		nTime = 0;
		past_start = 0;
		past_end = 0;
	}

	/**
	 * Starts with an empty history and with Power and moving_dist at zero.
	 */
	public Enemy(String n, double e, double b, double d, double h, double v, double x, double y, double t){
		name = n;
		energy = e;
		bearing = b;
		distance = d;
		heading = h;
		velocity = v;
		time = t;
		Power = 0;
		nTime = 0;
		past_start = 0;
		past_end = 0;
		moving_dist = 0;
		x_pos = x;
		y_pos = y;
	}
	//ï¿½pï¿½ï¿½ï¿½[ï¿½^ï¿½ÌXï¿½V
	public void change(String n, double e, double b, double d, double h, double v, double x, double y, double t){
		//ï¿½Oï¿½Ìƒfï¿½[ï¿½^ï¿½ï¿½ï¿½Lï¿½^
		past_heading[past_end] = heading;
		past_moving_dist[past_end] = moving_dist;
		past_bearing[past_end] = bearing;
		past_distance[past_end] = distance;
		past_x[past_end] = x_pos;
		past_y[past_end] = y_pos;
		past_time[past_end] = time;
		//ï¿½oï¿½bï¿½tï¿½@ï¿½Ìï¿½ï¿½[ï¿½Æd
		past_end = (past_end + 1) % maxTime;
		if(past_end == past_start){
			past_start = (past_start + 1) % maxTime;
		}
		if(nTime < maxTime-1){
			nTime ++;
		}

		name = n;
		energy = e;
		bearing = b;
		distance = d;
		heading = h;
		velocity = v;
		time = t;
		// Distance from the previous position to the new one, computed before x_pos and y_pos are
		// overwritten below.
		moving_dist = Math.sqrt((Math.pow(x_pos - x, 2.0)) + Math.pow(y_pos - y , 2.0));
		x_pos = x;
		y_pos = y;
	}

}
