# coin fountain from below the screen (money states loop it until the counter catches up)
texture /DO/coin.png
size 1.2 1.2
scale 1 1
count 30
emit 1000
life 2000
speed 36 44
angle -100 -80
gravity 40
fade 0 300
