/*
 * Holds up to MaxEnemy Enemy records in an array, with number counting the filled front part;
 * entries are found by name and removed by shifting later ones down.
 */
package belief;

import java.util.Objects;

/**
 ï¿½@Enemyï¿½Nï¿½ï¿½ï¿½Xï¿½Ìƒï¿½ï¿½Xï¿½g
 **/
class EnemyList{
	public int number;

	//ï¿½Gï¿½Ìƒï¿½ï¿½ï¿½ï¿½ï¿½ï¿½ï¿½Ìï¿½ï¿½
	public final int MaxEnemy = 100;

	//Enemyï¿½^ï¿½Ì”zï¿½ï¿½
	public Enemy[] enemy = new Enemy[MaxEnemy];

	//ï¿½Rï¿½ï¿½ï¿½Xï¿½gï¿½ï¿½ï¿½Nï¿½^
	public EnemyList(){
		number = 0;
	}

	/**
	 * Returns the slot the record went into; callers must keep number below MaxEnemy.
	 */
	public int Add(Enemy add){
		enemy[number ++] = add;
		return number - 1;
	}

	public int Search(String name){
		for(int i = 0; i < number; ++ i){
			// Objects.equals lets a null name match a null name.
			if(Objects.equals(enemy[i].name, name)){
				return i;
			}
		}
		return -1;
	}

	public int Search(Enemy search){
		for(int i = 0; i < number; ++i){
			if(Objects.equals(enemy[i].name, search.name)){
				return i;
			}
		}
		return -1;
	}

	public void Delete(String name){
		int num = Search(name);
		if(num == -1){
				return;
		}
		// Shifting keeps the remaining entries in their order.
		for(int i = num; i < number - 1; i++){
				enemy[i] = enemy[i + 1];
		}
		number--;
	}

	//ï¿½ï¿½ï¿½Lï¿½ï¿½ï¿½Ìƒfï¿½oï¿½bï¿½Oï¿½pï¿½Öï¿½
	public void PrintAll(){
		for(int i = 0; i < number; i++){
			System.out.println(i + " " + enemy[i].name + " " + enemy[i].energy);
		}
	}
}
